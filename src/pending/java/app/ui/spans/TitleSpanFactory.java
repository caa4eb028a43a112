package app.ui.spans;

import Fh.k_2;
import Fh.l_2;

import th.r;
import th.t_2;

public final class TitleSpanFactory implements t_2 {
    private final SpanTheme theme;

    public TitleSpanFactory(SpanTheme theme) {
        wi.t_2.i(theme, "theme");
        this.theme = theme;
    }

    /**
     * A missing title becomes "", and TitleSpan draws no title for an empty string.
     */
    public Object a(th.g_2 configuration, r props) {
        wi.t_2.i(configuration, "configuration");
        wi.t_2.i(props, "props");
        return new TitleSpan(this.theme, new Fh.a_2((String) k_2.a.d(props), configuration.a(), configuration.c(), (l_2) k_2.c.a(props)), (String) TitleProps.title().b(props, ""));
    }
}
