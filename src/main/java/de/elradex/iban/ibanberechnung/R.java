package de.elradex.iban.ibanberechnung;

/** Automatically generated file. DO NOT MODIFY */
public final class R {
    public static final class attr {
    }
    public static final class color {
        public static final int sepa_back=0x7f040006;
        public static final int sepa_backop=0x7f040007;
        public static final int sepa_button=0x7f040008;
        public static final int sepa_color=0x7f040000;
        public static final int sepa_dark=0x7f040002;
        public static final int sepa_fehler=0x7f04000c;
        public static final int sepa_hell=0x7f04000d;
        public static final int sepa_high=0x7f04000e;
        public static final int sepa_lines=0x7f040003;
        public static final int sepa_margin=0x7f040004;
        public static final int sepa_text=0x7f040005;
        public static final int sepa_thigh=0x7f04000f;
        public static final int sepa_title=0x7f040001;
        public static final int sepa_toast=0x7f040009;
        public static final int sepa_toast_shape=0x7f04000a;
        public static final int sepa_meldung=0x7f04000b;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f050000;
        public static final int activity_vertical_margin=0x7f050001;
        public static final int big_text_size=0x7f050003;
        public static final int text_size=0x7f050002;
        public static final int vbig_text_size=0x7f050004;
        public static final int text_padding=0x7f050005;
        public static final int text_padding_between=0x7f050006;
        public static final int titlerounding=0x7f050008;
        public static final int rounding=0x7f050007;
        public static final int stroke_width=0x7f050009;
    }
    public static final class drawable {
        public static final int ic_launcher=0x7f020000;
        public static final int search=0x7f020001;
    }
    public static final class id {
        public static final int action_settings=0x7f090012;
        public static final int blzDataView=0x7f090005;
        public static final int blzEdit=0x7f090003;
        public static final int blzLayout=0x7f090002;
        public static final int blzSearch=0x7f090004;
        public static final int blzView=0x7f090001;
        public static final int btnCompute=0x7f090008;
        public static final int ibanText=0x7f09000a;
        public static final int ibanView=0x7f09000b;
        public static final int ktoEdit=0x7f090007;
        public static final int ktoView=0x7f090006;
        public static final int prfView=0x7f09000c;
        public static final int prfzView=0x7f090009;
        public static final int searchList=0x7f09000e;
        public static final int selectSearch=0x7f09000d;
        public static final int sepaFehlerView=0x7f09000f;
        public static final int sepa_title_image=0x7f090010;
        public static final int sepa_title_text=0x7f090011;
        public static final int titleView=0x7f090000;
    }
    public static final class layout {
        public static final int activity_sepa=0x7f030000;
        public static final int searchblz=0x7f030001;
        public static final int sepafehler=0x7f030002;
        public static final int sepatitle=0x7f030003;
    }
    public static final class menu {
        public static final int sepa=0x7f080000;
    }
    public static final class string {
        public static final int action_settings=0x7f060002;
        public static final int app_name=0x7f060000;
        public static final int app_version=0x7f060001;
        public static final int blzData=0x7f060005;
        public static final int blzquest=0x7f060004;
        public static final int btnCompute=0x7f06000b;
        public static final int errwomess=0x7f06000e;
        public static final int hello=0x7f060003;
        public static final int ibananswer1=0x7f060007;
        public static final int ibananswer2=0x7f060008;
        public static final int ibananswer3=0x7f060009;
        public static final int ibananswer4=0x7f06000a;
        public static final int ktoquest=0x7f060006;
        public static final int message=0x7f06000c;
        public static final int messwomess=0x7f06000d;
        public static final int searchDescr=0x7f06000f;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f070000;
        public static final int AppTheme=0x7f070001;
    }
}
