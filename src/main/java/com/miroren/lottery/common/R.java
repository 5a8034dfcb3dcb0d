package com.miroren.lottery.common;

public final class R {

    private R() {
    }

    public static final class string {

        public static int stringFirst = 2131820718;

        public static int stringSecond = 2131820854;

        public static int stringThird = 2131820863;

        public static int stringFourth = 2131820864;

        public static int stringFifth = 2131820865;

        public static int stringSixth = 2131820866;

        public static int stringSeventh = 2131820867;

        public static int stringEighth = 2131820868;

        public static int stringNinth = 2131820869;

        public static int stringTenth = 2131820870;

        public static int stringEleventh = 2131820871;

        public static int stringTwelfth = 2131820873;

        private string() {
        }

    }

    public static final class drawable {

        public static int drawableFirst = 2131231558;

        public static int drawableSecond = 2131231559;

        public static int drawableThird = 2131231560;

        public static int drawableFourth = 2131231561;

        public static int drawableFifth = 2131231721;

        private drawable() {
        }

    }

    public static final class raw {

        public static int rawResource = 2131755009;

        private raw() {
        }

    }

    public static final class array {

        public static int stringArrayItems = 2130903041;

        private array() {
        }

    }

    public static final class anim {

        public static int animSlideIn = 2130772021;

        public static int animSlideOut = 2130772022;

        private anim() {

        }

    }
}
