package com.nortero.contacttoexcel;

public final class R {
  private R() {}

  public static final class color {
    private color() {}

    public static int ads_bg = 0x7f05001b;

    public static int black = 0x7f050022;

    public static int clrActMode = 0x7f050034;

    public static int formback = 0x7f05006e;

    public static int formbuttonback = 0x7f05006f;

    public static int formfounded = 0x7f050070;

    public static int formtext = 0x7f050071;

    public static int ic_launcher_background = 0x7f050074;

    public static int light_black = 0x7f050075;

    public static int main_color = 0x7f0501b1;

    public static int screen_bg_color = 0x7f050256;

    public static int statusbar = 0x7f05025b;

    public static int textcolor = 0x7f050265;

    public static int textcolorgray = 0x7f050266;

    public static int title_color = 0x7f050267;

    public static int white = 0x7f05026a;
  }

  public static final class drawable {
    private drawable() {}

    public static int access = 0x7f080055;

    public static int arrow = 0x7f080058;

    public static int back = 0x7f08005b;

    public static int backbackup = 0x7f08005c;

    public static int backmenu = 0x7f08005d;

    public static int backupok = 0x7f08005e;

    public static int contactsicon = 0x7f08007a;

    public static int contactsiconorj = 0x7f08007b;

    public static int menu = 0x7f08009e;

    public static int ok = 0x7f0800b6;

    public static int wait = 0x7f0800bb;
  }

  public static final class id {
    private id() {}

    public static int adView = 0x7f090046;

    public static int bnt_access = 0x7f090060;

    public static int btn_backup = 0x7f09006b;

    public static int btn_backupall = 0x7f09006c;

    public static int btn_import = 0x7f09006d;

    public static int btn_select = 0x7f09006e;

    public static int btn_send = 0x7f09006f;

    public static int btn_typeexport = 0x7f090070;

    public static int btn_typeimport = 0x7f090071;

    public static int imageView = 0x7f0900e8;

    public static int imageView2 = 0x7f0900e9;

    public static int imageView3 = 0x7f0900ea;

    public static int imageView4 = 0x7f0900eb;

    public static int img_ok = 0x7f0900ec;

    public static int img_wait = 0x7f0900ed;

    public static int lyt_getstarted = 0x7f090102;

    public static int lyt_import = 0x7f090103;

    public static int lyt_loading = 0x7f090104;

    public static int lyt_mainloading = 0x7f090105;

    public static int lyt_selectfile = 0x7f090106;

    public static int lyt_wait = 0x7f090107;

    public static int scroll = 0x7f090177;

    public static int textView = 0x7f0901c8;

    public static int textView2 = 0x7f0901c9;

    public static int textView3 = 0x7f0901ca;

    public static int textView4 = 0x7f0901cb;

    public static int textView5 = 0x7f0901cc;

    public static int textView6 = 0x7f0901cd;

    public static int txt_back = 0x7f0901e7;

    public static int txt_backimport = 0x7f0901e8;

    public static int txt_backuped = 0x7f0901e9;

    public static int txt_contactcount = 0x7f0901ea;

    public static int txt_contactcountall = 0x7f0901eb;

    public static int txt_importtitle = 0x7f0901ec;

    public static int txt_privacy = 0x7f0901ed;

    public static int txt_start = 0x7f0901ee;

    public static int txt_wait = 0x7f0901ef;

    public static int web_view = 0x7f0901fe;
  }

  public static final class layout {
    private layout() {}

    public static int activity_act_access = 0x7f0c001c;

    public static int activity_act_backup = 0x7f0c001d;

    public static int activity_act_import = 0x7f0c001e;

    public static int activity_act_main = 0x7f0c001f;

    public static int activity_act_menu = 0x7f0c0020;

    public static int activity_act_select_type = 0x7f0c0021;

    public static int activity_act_web = 0x7f0c0022;
  }

  public static final class mipmap {
    private mipmap() {}

    public static int ic_launcher = 0x7f0d0000;

    public static int ic_launcher_background = 0x7f0d0001;

    public static int ic_launcher_foreground = 0x7f0d0002;

    public static int ic_launcher_monochrome = 0x7f0d0003;

    public static int ic_launcher_round = 0x7f0d0004;
  }

  public static final class string {
    private string() {}

    public static int ads_banner = 0x7f0f001b;

    public static int ads_banner1 = 0x7f0f001c;

    public static int ads_insta = 0x7f0f001d;

    public static int ads_insta1 = 0x7f0f001e;

    public static int app_name = 0x7f0f0020;
  }

  public static final class style {
    private style() {}

    public static int Base_Theme_EasyContactsBackup = 0x7f10005a;

    public static int Theme_EasyContactsBackup = 0x7f1001f5;
  }

  public static final class xml {
    private xml() {}

    public static int backup_rules = 0x7f120000;

    public static int data_extraction_rules = 0x7f120001;

    public static int file_paths = 0x7f120002;
  }
}
