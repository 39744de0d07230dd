package xyz.selsaro.bannerview;

public final class R {
    private R() {}

    public static final class anim {
        public static final int scale_with_alpha;

        static {
            scale_with_alpha = 2130772063;
        }

        private anim() {}
    }

    public static final class attr {
        public static final int ci_animator = 2130968751;
        public static final int ci_animator_reverse = 2130968752;
        public static final int ci_drawable = 2130968753;
        public static final int ci_drawable_unselected = 2130968754;
        public static final int ci_gravity = 2130968755;
        public static final int ci_height = 2130968756;
        public static final int ci_margin = 2130968757;
        public static final int ci_orientation = 2130968758;
        public static final int ci_width = 2130968759;
        public static final int height_ratio = 2130968972;
        public static final int indicator_gravity = 2130969010;
        public static final int indicator_height = 2130969011;
        public static final int indicator_margin = 2130969012;
        public static final int indicator_marginBottom = 2130969013;
        public static final int indicator_marginLeft = 2130969014;
        public static final int indicator_marginRight = 2130969015;
        public static final int indicator_marginTop = 2130969016;
        public static final int scroll_delay = 2130969410;

        private attr() {}
    }

    public static final class drawable {
        public static final int white_radius;

        static {
            white_radius = 2131232858;
        }

        private drawable() {}
    }

    public static final class id {
        public static final int bottom = 2131296491;
        public static final int center = 2131296661;
        public static final int center_horizontal = 2131296664;
        public static final int center_vertical = 2131296665;
        public static final int clip_horizontal = 2131296701;
        public static final int clip_vertical = 2131296703;
        public static final int end = 2131296883;
        public static final int fill = 2131296960;
        public static final int fill_horizontal = 2131296964;
        public static final int fill_vertical = 2131296965;
        public static final int horizontal = 2131297054;
        public static final int left = 2131297563;
        public static final int right = 2131298276;
        public static final int start = 2131298718;
        public static final int top = 2131298840;
        public static final int vertical = 2131299858;

        private id() {}
    }

    public static final class string {
        public static final int app_name = 2131755155;

        private string() {}
    }

    public static final class styleable {
        public static final int[] BannerView;
        public static final int BannerView_height_ratio;
        public static final int BannerView_indicator_gravity;
        public static final int BannerView_indicator_height;
        public static final int BannerView_indicator_margin;
        public static final int BannerView_indicator_marginBottom;
        public static final int BannerView_indicator_marginLeft;
        public static final int BannerView_indicator_marginRight;
        public static final int BannerView_indicator_marginTop;
        public static final int BannerView_scroll_delay;
        public static final int[] CircleIndicator;
        public static final int CircleIndicator_ci_animator;
        public static final int CircleIndicator_ci_animator_reverse;
        public static final int CircleIndicator_ci_drawable;
        public static final int CircleIndicator_ci_drawable_unselected;
        public static final int CircleIndicator_ci_gravity;
        public static final int CircleIndicator_ci_height;
        public static final int CircleIndicator_ci_margin;
        public static final int CircleIndicator_ci_orientation;
        public static final int CircleIndicator_ci_width;

        static {
            BannerView = new int[]{2130968972, 2130969010, 2130969011, 2130969012, 2130969013, 2130969014, 2130969015, 2130969016, 2130969410};
            BannerView_height_ratio = 0;
            BannerView_indicator_gravity = 1;
            BannerView_indicator_height = 2;
            BannerView_indicator_margin = 3;
            BannerView_indicator_marginBottom = 4;
            BannerView_indicator_marginLeft = 5;
            BannerView_indicator_marginRight = 6;
            BannerView_indicator_marginTop = 7;
            BannerView_scroll_delay = 8;
            CircleIndicator = new int[]{2130968751, 2130968752, 2130968753, 2130968754, 2130968755, 2130968756, 2130968757, 2130968758, 2130968759};
            CircleIndicator_ci_animator = 0;
            CircleIndicator_ci_animator_reverse = 1;
            CircleIndicator_ci_drawable = 2;
            CircleIndicator_ci_drawable_unselected = 3;
            CircleIndicator_ci_gravity = 4;
            CircleIndicator_ci_height = 5;
            CircleIndicator_ci_margin = 6;
            CircleIndicator_ci_orientation = 7;
            CircleIndicator_ci_width = 8;
        }

        private styleable() {}
    }
}
