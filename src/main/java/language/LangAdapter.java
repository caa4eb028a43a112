/*
 * Adapts a list of AppConfig.Lang entries to LangItemUI rows. Each row is created with the shared
 * selection callback and bound by handing it its language. Stable ids are taken from the language
 * code.
 */
package language;

import base.BaseItemView;
import adapter.BaseListAdapter;

import android.content.Context;

import com.norletor.mahak.core.data.model.AppConfig;
import com.norletor.mahak.view.lang.LangItemUI;

import java.util.List;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

public final class LangAdapter extends BaseListAdapter {
   private final Function1 languageSelectListener;

   public LangAdapter(List items, Function1 onSelectLang) {
      super(items);
      Intrinsics.checkNotNullParameter(items, "items");
      Intrinsics.checkNotNullParameter(onSelectLang, "onSelectLang");
      this.languageSelectListener = onSelectLang;
   }

   @Override
   public long getItemId(Object item) {
      return getLangId((AppConfig.Lang) item);
   }

   @Override
   public void bindView(BaseItemView view, Object item, int position) {
      bindItem((LangItemUI) view, (AppConfig.Lang) item, position);
   }

   /**
    * The id is the code's String.hashCode; for example, "en" gives 101*31+110 = 3241. A null lang
    * or a null code gives -1, and distinct codes with equal hashes share an id.
    */
   protected long getLangId(AppConfig.Lang lang) {
      long id;
      if (lang != null) {
         String code = lang.getCode();
         if (code != null) {
            id = (long)code.hashCode();
            return id;
         }
      }

      id = -1L;
      return id;
   }

   @Override
   public LangItemUI createView(Context context, int viewType) {
      Intrinsics.checkNotNullParameter(context, "context");
      return new LangItemUI(context, this.languageSelectListener);
   }

   /**
    * Position is not used here; the row receives only the language.
    */
   public void bindItem(LangItemUI ui, AppConfig.Lang lang, int position) {
      Intrinsics.checkNotNullParameter(ui, "ui");
      ui.setLang(lang);
   }
}
