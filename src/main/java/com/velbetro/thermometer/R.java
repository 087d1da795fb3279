package com.velbetro.thermometer;

public final class R {
    public static final class animator {
        public static final int progress_animator=0x7f040000;
    }
    public static final class attr {
    }
    public static final class color {
        public static final int blue=0x7f090000;
        public static final int red=0x7f090001;
    }
    public static final class drawable {
        public static final int background=0x7f020000;
        public static final int bg_widget=0x7f020001;
        public static final int bg_wind_def=0x7f020002;
        public static final int bg_wind_high=0x7f020003;
        public static final int bg_wind_rotate=0x7f020004;
        public static final int ic_launcher=0x7f020005;
        public static final int ic_measurement=0x7f020006;
        public static final int ic_progressbar=0x7f020007;
        public static final int ic_rain=0x7f020008;
        public static final int ic_temp_celsius=0x7f020009;
        public static final int ic_temp_fahrenheit=0x7f02000a;
        public static final int ic_umbrella_def=0x7f02000b;
        public static final int ic_umbrella_dis=0x7f02000c;
        public static final int ic_umbrella_high=0x7f02000d;
        public static final int ic_weather_cloudy=0x7f02000e;
        public static final int ic_weather_partlycloudy=0x7f02000f;
        public static final int ic_weather_rain_heavy=0x7f020010;
        public static final int ic_weather_rain_light=0x7f020011;
        public static final int ic_weather_sun=0x7f020012;
        public static final int pd=0x7f020013;
        public static final int progress_vertical=0x7f020014;
    }
    public static final class id {
        public static final int ProgressBar01=0x7f0a0002;
        public static final int adview=0x7f0a0004;
        public static final int bubble=0x7f0a0003;
        public static final int cont=0x7f0a0000;
        public static final int imageView2=0x7f0a0001;
    }
    public static final class integer {
        public static final int bubble_margin=0x7f080000;
    }
    public static final class layout {
        public static final int main=0x7f030000;
        public static final int notice=0x7f030001;
        public static final int widget_layout=0x7f030002;
    }
    public static final class string {
        public static final int adMobId=0x7f060002;
        public static final int app_name=0x7f060001;
        public static final int gps_unavilable=0x7f060008;
        public static final int hello=0x7f060000;
        public static final int network_unavilable=0x7f060007;
        public static final int please_rate_this_app=0x7f060006;
        public static final int rain=0x7f060003;
        public static final int rated=0x7f060005;
        public static final int starts_count=0x7f060004;
    }
    public static final class style {
        public static final int FontTheme=0x7f070000;
    }
    public static final class styleable {
        public static final int[] ProgressBar={ 0x0101011f, 0x01010120, 0x01010136, 0x01010137, 0x01010138, 0x0101013c, 0x0101013f, 0x01010140 };
        public static final int ProgressBar_android_max=2;
        public static final int ProgressBar_android_maxHeight=1;
        public static final int ProgressBar_android_maxWidth=0;
        public static final int ProgressBar_android_minHeight=7;
        public static final int ProgressBar_android_minWidth=6;
        public static final int ProgressBar_android_progress=3;
        public static final int ProgressBar_android_progressDrawable=5;
        public static final int ProgressBar_android_secondaryProgress=4;
        public static final int[] Theme={ 0x01010033 };
        public static final int Theme_android_disabledAlpha = 0;
    }
    public static final class xml {
        public static final int thermowidget=0x7f050000;
    }
}
