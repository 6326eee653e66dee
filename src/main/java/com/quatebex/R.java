package com.quatebex;

public final class R {

    public static final class mipmap {
        public static final int ic_launcher = 2131623936;
        public static final int ic_launcher_foreground = 2131623937;
        public static final int ic_launcher_round = 2131623938;

        private mipmap() {
        }
    }

    private R() {
    }

    public static final class anim {
        public static final int zoomin = 2130772004;

        private anim() {
        }
    }

    public static final class color {
        public static final int black = 2131034145;
        public static final int ic_launcher_background = 2131034217;
        public static final int purple_200 = 2131034714;
        public static final int purple_500 = 2131034715;
        public static final int purple_700 = 2131034716;
        public static final int teal_200 = 2131034729;
        public static final int teal_700 = 2131034730;
        public static final int white = 2131034733;

        private color() {
        }
    }

    public static final class drawable {
        public static final int choose = 2131165307;
        public static final int fon0 = 2131165332;
        public static final int fon1 = 2131165333;
        public static final int gameover = 2131165334;
        public static final int heart = 2131165337;
        public static final int ic_launcher_background = 2131165340;
        public static final int l = 2131165348;
        public static final int q1 = 2131165417;
        public static final int q10 = 2131165418;
        public static final int q11 = 2131165419;
        public static final int q12 = 2131165420;
        public static final int q13 = 2131165421;
        public static final int q14 = 2131165422;
        public static final int q15 = 2131165423;
        public static final int q2 = 2131165424;
        public static final int q3 = 2131165425;
        public static final int q4 = 2131165426;
        public static final int q5 = 2131165427;
        public static final int q6 = 2131165428;
        public static final int q7 = 2131165429;
        public static final int q8 = 2131165430;
        public static final int q9 = 2131165431;
        public static final int r = 2131165432;
        public static final int start = 2131165433;
        public static final int x1 = 2131165437;
        public static final int x10 = 2131165438;
        public static final int x11 = 2131165439;
        public static final int x12 = 2131165440;
        public static final int x2 = 2131165441;
        public static final int x3 = 2131165442;
        public static final int x4 = 2131165443;
        public static final int x5 = 2131165444;
        public static final int x6 = 2131165445;
        public static final int x7 = 2131165446;
        public static final int x8 = 2131165447;
        public static final int x9 = 2131165448;

        private drawable() {
        }
    }

    public static final class font {
        public static final int franklin_gothic_heavy = 2131230720;

        private font() {
        }
    }

    public static final class id {
        public static final int background_one = 2131296345;
        public static final int background_two = 2131296346;
        public static final int chooseMenu = 2131296373;
        public static final int countPreviewGame = 2131296392;
        public static final int errorLayout = 2131296440;
        public static final int error_connection = 2131296441;
        public static final int fghh = 2131296446;
        public static final int gameOverPl = 2131296463;
        public static final int heart1 = 2131296474;
        public static final int heart2 = 2131296475;
        public static final int heart3 = 2131296476;
        public static final int lMenu = 2131296499;
        public static final int lamp = 2131296501;
        public static final int mainMenuRoot = 2131296512;
        public static final int mainRoot = 2131296513;
        public static final int menuGame = 2131296537;
        public static final int plain = 2131296608;
        public static final int plainGame = 2131296609;
        public static final int plainMenuRoot = 2131296610;
        public static final int progressBar = 2131296614;
        public static final int rMenu = 2131296617;
        public static final int refresh = 2131296621;
        public static final int score = 2131296633;
        public static final int tapGameOver = 2131296705;
        public static final int twee = 2131296738;
        public static final int webView = 2131296753;

        private id() {
        }
    }

    public static final class layout {
        public static final int activity_game = 2131492892;
        public static final int activity_game_over = 2131492893;
        public static final int activity_link = 2131492894;
        public static final int activity_main = 2131492895;
        public static final int activity_splash = 2131492896;
        public static final int error_layout = 2131492913;

        private layout() {
        }
    }

    public static final class raw {
        public static final int audiox1 = 2131755008;
        public static final int audiox2 = 2131755009;
        public static final int audiox3 = 2131755010;

        private raw() {
        }
    }

    public static final class string {
        public static final int app_name = 2131820572;
        public static final int help_img = 2131820607;
        public static final int link_connect_your_device = 2131820611;
        public static final int link_no_internet = 2131820612;
        public static final int link_refresh = 2131820613;
        public static final int loading = 2131820614;

        private string() {
        }
    }

    public static final class style {
        public static final int Theme_Avitaor = 2131886587;

        private style() {
        }
    }

    public static final class xml {
        public static final int backup_rules = 2132017152;
        public static final int data_extraction_rules = 2132017153;

        private xml() {
        }
    }
}
