package ac.omonoia.nic;

public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int alla=0x7f020000;
        public static final int alla20=0x7f020001;
        public static final int alla24=0x7f020002;
        public static final int ball=0x7f020003;
        public static final int basket=0x7f020004;
        public static final int ic_launcher=0x7f020005;
        public static final int logobig=0x7f020006;
        public static final int news=0x7f020007;
        public static final int news22=0x7f020008;
        public static final int news24=0x7f020009;
        public static final int news30=0x7f02000a;
        public static final int omada30=0x7f02000b;
        public static final int omonoia48=0x7f02000c;
        public static final int omonoia72=0x7f02000d;
        public static final int originallogo132=0x7f02000e;
        public static final int originallogo48=0x7f02000f;
        public static final int originallogo72=0x7f020010;
        public static final int originallogoomonoia72=0x7f020011;
        public static final int other=0x7f020012;
        public static final int other32=0x7f020013;
        public static final int schedule=0x7f020014;
        public static final int schedule2=0x7f020015;
        public static final int schedule30=0x7f020016;
        public static final int volley=0x7f020017;
    }
    public static final class id {
        public static final int TextView01=0x7f070003;
        public static final int about=0x7f07000b;
        public static final int button1=0x7f070006;
        public static final int button2=0x7f070004;
        public static final int icon=0x7f070007;
        public static final int imageView1=0x7f070002;
        public static final int lang=0x7f07000a;
        public static final int linearLayout1=0x7f070000;
        public static final int linearLayout2=0x7f070001;
        public static final int refresh=0x7f070009;
        public static final int textView1=0x7f070005;
        public static final int title=0x7f070008;
    }
    public static final class layout {
        public static final int about=0x7f030000;
        public static final int alert=0x7f030001;
        public static final int buttonshape=0x7f030002;
        public static final int intro=0x7f030003;
        public static final int main=0x7f030004;
        public static final int window_title=0x7f030005;
    }
    public static final class menu {
        public static final int menu=0x7f060000;
    }
    public static final class string {
        public static final int app_name=0x7f050001;
        public static final int hello=0x7f050000;
    }
    public static final class style {
        public static final int CustomWindowTitleBackground=0x7f040000;
        public static final int Theme_Foo=0x7f040001;
    }
}
