package com.evbeto.and;

public final class R {
    public static final class attr {
    }
    public static final class color {
        public static final int tq_transparent=0x7f060000;
    }
    public static final class drawable {
        public static final int ic_launcher=0x7f020000;
        public static final int shipandlogo=0x7f020001;
        public static final int string=0x7f020002;
        public static final int stringbg=0x7f020003;
        public static final int textbg=0x7f020004;
        public static final int tq_back=0x7f020005;
        public static final int tq_button=0x7f020006;
        public static final int tq_exit=0x7f020007;
        public static final int tq_gif_frame_btn_bg=0x7f020008;
        public static final int tq_startbg=0x7f020009;
    }
    public static final class id {
        public static final int ap_copymessage=0x7f080002;
        public static final int ap_copyprogressBar=0x7f080003;
        public static final int ap_message=0x7f080006;
        public static final int ap_pchecknewver=0x7f08000b;
        public static final int ap_progressBardetail=0x7f080005;
        public static final int ap_progressTextView=0x7f08000a;
        public static final int ap_progressrateview=0x7f080009;
        public static final int ap_upcancelbutton=0x7f080008;
        public static final int ap_updownbutton=0x7f080007;
        public static final int imageView1=0x7f080000;
        public static final int imageView2=0x7f080001;
        public static final int relativeLayout1=0x7f080004;
        public static final int tq_btn_back=0x7f08000e;
        public static final int tq_btn_exit=0x7f08000d;
        public static final int tq_txt_Title=0x7f08000c;
        public static final int tq_wv_browser=0x7f08000f;
    }
    public static final class layout {
        public static final int tq_copyresfiles=0x7f030000;
        public static final int tq_update=0x7f030001;
        public static final int tq_webdlg=0x7f030002;
    }
    public static final class string {
        public static final int app_name=0x7f050001;
        public static final int appexitcancel=0x7f050005;
        public static final int appexitgame=0x7f050003;
        public static final int appexitgametitle=0x7f050002;
        public static final int appexitok=0x7f050004;
        public static final int cancelbutton=0x7f05000e;
        public static final int checknewver=0x7f05001e;
        public static final int closebutton=0x7f050018;
        public static final int copycurper=0x7f050014;
        public static final int copycurstep=0x7f050012;
        public static final int copyfilesalert=0x7f05000f;
        public static final int copyfirstlogin=0x7f050011;
        public static final int copymergper=0x7f050015;
        public static final int copypercent=0x7f050010;
        public static final int copysigposper=0x7f050013;
        public static final int detectversion=0x7f05001a;
        public static final int downbutton=0x7f050017;
        public static final int forceupdate=0x7f05001f;
        public static final int hello=0x7f050000;
        public static final int inputok=0x7f05002b;
        public static final int inputtip=0x7f05002c;
        public static final int invite_dialog_message=0x7f05000d;
        public static final int invite_dialog_title=0x7f05000c;
        public static final int lowspace=0x7f05000b;
        public static final int netmessage=0x7f050008;
        public static final int netset=0x7f050006;
        public static final int nettitle=0x7f050007;
        public static final int notsdcard=0x7f05000a;
        public static final int pausebutton=0x7f050019;
        public static final int progresstip=0x7f05001c;
        public static final int progversion=0x7f050016;
        public static final int rateview=0x7f05001d;
        public static final int respackexpire=0x7f05001b;
        public static final int sdcardmessage=0x7f050009;
        public static final int updcurper=0x7f05002a;
        public static final int upddownApkloading=0x7f050021;
        public static final int upddownResloading=0x7f050022;
        public static final int updfirstupdate=0x7f050020;
        public static final int updok=0x7f050029;
        public static final int updunknowerror=0x7f050028;
        public static final int updunpressRes=0x7f050023;
        public static final int updunpressfaile=0x7f050025;
        public static final int updupdatefaile=0x7f050024;
        public static final int updupdatefailecon=0x7f050027;
        public static final int updupdateinitfaile=0x7f050026;
    }
    public static final class style {
        public static final int tq_webdialog=0x7f070000;
    }
    public static final class xml {
        public static final int file_paths=0x7f040000;
    }
}
