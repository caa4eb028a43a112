package download;

import M2.E_2;
import M2.K_2;

import app.calvorix.FenraNia;

import android.net.Uri;

import wi.t_2;

public abstract class MediaItemsKt {
    public static final E_2 toMediaItem(FenraNia fenraNia) {
        t_2.i(fenraNia, "<this>");
        // pic is parsed into a Uri only when it is non-null. Otherwise null is passed.
        E_2 a = new E_2.c_2().d(fenraNia.getMediaUrl()).i(fenraNia.getMediaUri()).e(new K_2.b_2().q0(fenraNia.getTitle()).W(fenraNia.getDesc()).S(fenraNia.getPic() != null ? Uri.parse(fenraNia.getPic()) : null).J()).a();
        t_2.h(a, "build(...)");
        return a;
    }
}
