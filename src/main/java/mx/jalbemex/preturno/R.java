package mx.jalbemex.preturno;

public final class R {

    private R() {}

    public static final class drawable {
        public static int launch_background = 0x7f070072;
        public static int preturno_splash = 0x7f070080;

        private drawable() {}
    }

    public static final class mipmap {
        public static int ic_launcher = 0x7f0c0000;

        private mipmap() {}
    }

    public static final class style {
        public static int LaunchTheme = 0x7f0e00a1;
        public static int NormalTheme = 0x7f0e00a2;

        private style() {}
    }
}
