package com.obnero.express;

public final class R {
    public static final class attr {
        /** 控制是否反向依赖。 */
        public static final int reverseDependency=0x7f010000;
        /** 取得的项目的数量。 */
        public static final int cacheCount=0x7f010001;
        /** 每页显示多少条项目。 */
        public static final int pageItemCount=0x7f010002;
        /** 起始页号。 */
        public static final int startPage=0x7f010003;
        /** 结束页号。 */
        public static final int endPage=0x7f010004;
        /** 是否在失败时自动重试。 */
        public static final int autoRetry=0x7f010005;
        /** 設置廣告條的背景色。 */
        public static final int backgroundColor=0x7f010006;
        /** 設置廣告條上的文字顏色。 */
        public static final int textColor=0x7f010007;
        /** 設置是否在測試模式下運行。 */
        public static final int testing=0x7f010008;
        /** 設置刷新間隔。 */
        public static final int refreshInterval=0x7f010009;
        /** 設置廣告類型。 */
        public static final int adType=0x7f01000a;
    }
    public static final class string {
        public static final int app_name=0x7f070000;
        //------------ menu -------------------------------------
        public static final int menu_query=0x7f070001;
        public static final int menu_price=0x7f070002;
        public static final int menu_location=0x7f070003;
        public static final int menu_info=0x7f070004;
        public static final int menu_taobao=0x7f070005;
        public static final int menu_history=0x7f070006;
        public static final int menu_aboutsoft=0x7f070007;
        public static final int menu_setting=0x7f070008;
        public static final int menu_close=0x7f070009;
        public static final int menu_back=0x7f07000a;
        public static final int menu_wating=0x7f07000b;
        public static final int menu_phone=0x7f07000c;
        public static final int menu_gonet=0x7f07000d;
        public static final int menu_moon=0x7f07000e;
        public static final int menu_moonago=0x7f07000f;
        public static final int menu_more=0x7f070010;
        public static final int menu_moreapp=0x7f070011;
        public static final int menu_share=0x7f070012;
        public static final int menu_exit=0x7f070013;
        public static final int menu_rate=0x7f070014;
        public static final int menu_about=0x7f070015;
        public static final int menu_id=0x7f070016;
        public static final int menu_sn=0x7f070017;
        
        public static final int title_yewu=0x7f070027;
        public static final int title_yewu2=0x7f070028;
        public static final int title_keyword=0x7f070029;
        
        //------------输入表单提示信息-------------
        public static final int title_company=0x7f070018;
        public static final int title_number=0x7f070019;
        public static final int title_notes=0x7f07001a;
        public static final int title_delete=0x7f07001b;
        public static final int title_start=0x7f07001c;
        public static final int title_target=0x7f07001d;
        public static final int title_weight=0x7f07001e;
        public static final int title_kg=0x7f07001f;
        public static final int title_startprovince=0x7f070020;
        public static final int title_startcity=0x7f070021;
        public static final int title_targetprovince=0x7f070022;
        public static final int title_targetcity=0x7f070023;
        public static final int title_location=0x7f070024;
        public static final int title_province=0x7f070025;
        public static final int title_city=0x7f070026;
        
        
        //============================错误提示============
        public static final int error_note=0x7f07002e;
        public static final int error_number=0x7f07002d;
        public static final int error_qr=0x7f07002f;
        public static final int error_noscan=0x7f070030;
        public static final int error_internet=0x7f070031;
        public static final int error_noadress=0x7f070032;
        public static final int error_noresult=0x7f070034;
        public static final int error_noweight=0x7f070033;
        public static final int error_id=0x7f070035;
        public static final int error_password=0x7f070036;
        public static final int error_idandpassword=0x7f070037;
        public static final int tel=0x7f070038;
        
        public static final int url=0x7f070039;
        public static final int rate=0x7f07003a;
        public static final int abouttitle=0x7f07003b;
        public static final int about=0x7f07003c;
        public static final int contact=0x7f07003d;
        public static final int data=0x7f07003e;
        public static final int menu_autologin=0x7f070040;
        public static final int menu_remberme=0x7f07003f;
        public static final int title_share=0x7f070041;
        public static final int sumbit_close=0x7f070042;
        public static final int price_form_to=0x7f070043;
        public static final int net_locus=0x7f070044;
        public static final int attention_time_space=0x7f070045;
        public static final int alert_time_range=0x7f070047;
        public static final int express_period_of_validity=0x7f070046;
        public static final int btn_add=0x7f07002c;
        public static final int btn_cancel=0x7f07002b;
        public static final int btn_ok=0x7f07002a;
    }
	public static final class drawable {
         public static final int bt_color_selected=0x7f02000f;
         
         public static final int bt_f=0x7f020010;
         public static final int bt_n=0x7f020011;
         public static final int bt_p=0x7f020016;
         
         public static final int bt_selected=0x7f020017;
         

         public static final int toggle_item_bg_longpress=0x7f02005a;
         public static final int toggle_item_selector=0x7f02005b;
         
         public static final int list_item_selector=0x7f020057;
         
         public static final int icon=0x7f020048;
         
         public static final int icon_express=0x7f020049;
         public static final int icon_history=0x7f02004a;
         public static final int icon_more=0x7f02004d;
         public static final int icon_notes=0x7f02004e;
         public static final int icon_setting=0x7f020051;
         public static final int icon_location=0x7f02004b;
         public static final int icon_price=0x7f020050;
         public static final int icon_logo=0x7f02004c;
         public static final int icon_taobao=0x7f020052;
         public static final int icon_order=0x7f02004f;

         
         public static final int bg_about=0x7f020003;
         public static final int bg_main=0x7f02000a;
         public static final int bg_header=0x7f020005;
      
         public static final int bt_net_n=0x7f020013;
         public static final int bt_net_f=0x7f020012;
         public static final int bt_net_p=0x7f020014;
         public static final int bt_net_selected=0x7f020015;
         
         public static final int bt_telep_n=0x7f020019;
         public static final int bt_telep_f=0x7f020018;
         public static final int bt_telep_p=0x7f02001a;
         public static final int bt_telep_selected=0x7f02001b;
         
         public static final int bg_menu=0x7f02000b;
         
         public static final int btn_company=0x7f020026;
         public static final int btn_info_n=0x7f02002f;
         public static final int btn_info_p=0x7f020030;
         
         public static final int func_btn_bg_p=0x7f020038;
         public static final int func_btn_bg_n=0x7f020037;
         
         public static final int func_company_n=0x7f02003a;
         public static final int func_company_p=0x7f02003b;
         public static final int func_company_f=0x7f020039;
         
         public static final int func_list_icon=0x7f02003c;
         
         public static final int func_scan_p=0x7f020044;
         public static final int func_scan_n=0x7f020043;
         
         public static final int func_taobao_logo=0x7f020045;
         
         public static final int func_menu_exit_p=0x7f02003e;
         public static final int func_menu_exit_n=0x7f02003d;
         
         public static final int func_menu_rate_p=0x7f020040;
         public static final int func_menu_rate_n=0x7f02003f;
         
         public static final int func_menu_share_p=0x7f020042;
         public static final int func_menu_share_n=0x7f020041;
         
         public static final int btn_edit_p=0x7f02002c;
         public static final int btn_edit_n=0x7f02002b;
        
         public static final int btn_info=0x7f02002e;
         
         public static final int btn_add_n=0x7f020021;
         public static final int btn_add_p=0x7f020022;
         public static final int btn_add_a=0x7f020020;
         
         public static final int btn_add=0x7f02001c;
         
         public static final int btn_delete_p=0x7f020029;
         public static final int btn_delete_n=0x7f020028;
         
         public static final int btn_edit=0x7f02002a;
         
         public static final int btn_scan=0x7f020034;
         
         public static final int btn_menu_about=0x7f020031;
         public static final int btn_menu_share=0x7f020033;
         public static final int btn_menu_rate=0x7f020032;
         
         public static final int btn_exit=0x7f02002d;
         
         public static final int btn_delete=0x7f020027;
         
         public static final int area_choose_dialog_bg=0x7f020001;
         public static final int area_choose_dialog_bottom_bg=0x7f020002;
         
         public static final int btn_back_n=0x7f020023;
         public static final int btn_back_p=0x7f020024;
         
         public static final int btn_bg=0x7f020025;
         
         public static final int divider=0x7f020035;
         
         public static final int alert_loading=0x7f020000;
         
         public static final int btn_add1_n=0x7f02001e;
         public static final int btn_add1_p=0x7f02001f;
         public static final int btn_add1=0x7f02001d;
        
         public static final int right_list_bg=0x7f020058;
         
         public static final int list_bg=0x7f020053;
         
         public static final int ic_ie=0x7f020046;
         public static final int ic_tel=0x7f020047;
         
         public static final int toggle_bg=0x7f020059;
         
         public static final int list_bg_f=0x7f020054;
         public static final int list_bg_n=0x7f020055;
         public static final int list_bg_p=0x7f020056;
         
         public static final int divider_m=0x7f020036;
         
         public static final int bg_input=0x7f020008;
         public static final int bg_logout=0x7f020009;
         public static final int bg_dialog=0x7f020004;
         
         public static final int bg_scroll=0x7f02000c;
         public static final int bg_home_list=0x7f020006;
         public static final int bg_id=0x7f020007;
        
         public static final int bg_taobao_list = 0x7f02000d;
         public static final int blur_bg = 0x7f02000e;
         public static final int error = 0x7f02005c;
         public static final int default_icon = 0x7f02005d;
    }
    
    public static final class id {
        public static final int logo=0x7f080000;
        public static final int rate=0x7f080001;
        public static final int back=0x7f080002;
        public static final int number=0x7f08000f;
        public static final int exit=0x7f080008;
        public static final int header=0x7f080007;
        public static final int content=0x7f080003;
        public static final int query_title=0x7f080009;
        public static final int company_title=0x7f08000c;
        public static final int company=0x7f08000d;
        public static final int divider1=0x7f08000e;
        public static final int stt_scan=0x7f080010;
        public static final int alert_input_tel=0x7f080013;
        
        
        public static final int txt1=0x7f080004;
        public static final int txt2=0x7f080005;
        public static final int txt3=0x7f080006;	
        
        public static final int attention=0x7f08001a;
        public static final int attention_label=0x7f080019;
        
        public static final int condition=0x7f080016;
        public static final int send_time_label=0x7f080017;
        public static final int send_time=0x7f080018;
        
        public static final int tel_num=0x7f080014;
        public static final int divider2=0x7f080015;
        
        public static final int add=0x7f08001f;
        
        public static final int divider3=0x7f08001b;
        public static final int notetitle=0x7f08001c;
        public static final int remark=0x7f08001d;
        public static final int divider4=0x7f08001e;
        public static final int edit_panel=0x7f080020;
        public static final int adpanel = 0x7f08000b;
        public static final int scan = 0x7f080012;
        
        
        public static final int cancel=0x7f080022;
        public static final int submit=0x7f080021;
        public static final int more_list=0x7f080023;
        public static final int action=0x7f080028;
        
        public static final int action_area=0x7f080052;
        public static final int edit=0x7f080053;
        public static final int menu=0x7f080059;
        public static final int isfinish = 0x7f080054;
        public static final int isattention=0x7f080055;
        public static final int expresslist = 0x7f080056;
        public static final int ptitle = 0x7f080077;
        public static final int pname = 0x7f080078;
        public static final int ytitle = 0x7f080075;
        public static final int yewu = 0x7f080076;
        public static final int lprovince = 0x7f080073;
        public static final int lcity = 0x7f080074;
        public static final int loactiontitle = 0x7f080072;
        public static final int send_area = 0x7f080071;
        public static final int locus_title= 0x7f08006d;
        public static final int from_to_area= 0x7f08006c;
        public static final int address= 0x7f080070;
        public static final int company_name= 0x7f08006f;
        public static final int checkcodepanel= 0x7f080065;
        public static final int checkcode= 0x7f080066;
        public static final int checkcodeimage=0x7f080067;
        public static final int loading_layout=0x7f080068;
        public static final int retry_layout=0x7f080069;
        public static final int net_exception=0x7f08006a;
        public static final int retry_loading=0x7f08006b;
        public static final int net_locus_query_list=0x7f08006e;
        public static final int from_to=0x7f080086;
        public static final int weight=0x7f080083;
        public static final int weightkg=0x7f080084;
        public static final int tagettitle=0x7f08007f;
        public static final int startprovince=0x7f08007d;
        public static final int startcity=0x7f08007e;
        public static final int startitle=0x7f08007c;
        public static final int title=0x7f08007b;
        public static final int psubmit=0x7f080085;
        public static final int icon=0x7f08007a;
        public static final int targetprovince=0x7f080080;
        public static final int targettcity=0x7f080081;
        public static final int weighttitle=0x7f080082;
        public static final int start_price=0x7f080089;
        public static final int add_price=0x7f08008a;
        public static final int all_price=0x7f080088;
        public static final int price_query_list=0x7f080087;
        public static final int province_and_city=0x7f08008b;
        public static final int loading=0x7f08008c;
        public static final int left_listview=0x7f08008d;
        public static final int right_listview=0x7f08008e;
        public static final int name=0x7f080040;
        public static final int tel=0x7f080042;
        public static final int ic_tel=0x7f080041;
        public static final int ic_ie=0x7f080043;
        public static final int net_url=0x7f080044;
        public static final int update=0x7f080045;
        public static final int bottom=0x7f080047;
        public static final int ppr=0x7f08004e;
        public static final int head_firm_info=0x7f08004f;
        public static final int info=0x7f080050;
        public static final int express_id=0x7f08004d;
        public static final int express_head=0x7f08004c;
        public static final int express_detail_head=0x7f080049;
        public static final int express_detail_list=0x7f08004b;
        public static final int top=0x7f080027;
        public static final int item_info=0x7f080024;
        public static final int item_icon=0x7f080026;
        public static final int item_content=0x7f08002a;
        public static final int item_title=0x7f080029;
        public static final int area_bottom = 0x7f08002c;
        public static final int area_province_choose=0x7f08002d;
        public static final int area_city_choose=0x7f08002f;
        public static final int ok=0x7f08002e;
        public static final int area_title=0x7f08002b;
        public static final int alert_area_left=0x7f080031;
        public static final int alert_area_right=0x7f080033;
        public static final int area_info=0x7f080030;
        public static final int notes_list=0x7f080032;
        public static final int time=0x7f080051;
        public static final int delete=0x7f080034;
        public static final int alert=0x7f080038;
        public static final int add_notes_bottom=0x7f080035;
        public static final int firm_name_title=0x7f080036;
        public static final int firm_name=0x7f080037;
        public static final int firm_tel_title=0x7f080039;
        public static final int firm_tel=0x7f08003a;
        public static final int link_net=0x7f08003e;
        public static final int firm_net_url_title=0x7f08003c;
        public static final int firm_net_url=0x7f08003d;
        public static final int num=0x7f080011;
        public static final int is_usered=0x7f08003f;
        public static final int dial_num=0x7f08003b;
        public static final int del=0x7f08000a;
        
        public static final int about=0x7f08005e;
        public static final int dcontent=0x7f080046;
        public static final int divider=0x7f080048;
        public static final int down_info=0x7f080079;
        public static final int icon_area = 0x7f080025;
        public static final int menuicon=0x7f080058;
        public static final int homeinnerlistitem=0x7f080057;
        public static final int menutitle = 0x7f08005b;
        public static final int btn_menu_share = 0x7f08005a;
        public static final int btn_menu_rate = 0x7f08005c;
        public static final int btn_menu_about = 0x7f08005d;
        
        public static final int main_menu=0x7f08005f;
        
        public static final int taobaologo=0x7f080060;
        public static final int taobaoid=0x7f080062;
        
        public static final int taobaosn=0x7f080064;
        public static final int taobaosnt = 0x7f080063;
        public static final int taobaoidt = 0x7f080061;
        public static final int message=0x7f08004a;
        
        public static final int umengBannerTop = 0x7f080091;
        public static final int ScrollView = 0x7f08008f;
        public static final int rootId = 0x7f080090;
        public static final int feedback_umeng_title = 0x7f080092;
        public static final int feedback_title = 0x7f080093;
        public static final int feedback_content = 0x7f080094;
        public static final int feedback_age_spinner = 0x7f080095;
        public static final int feedback_gender_spinner = 0x7f080096;
        public static final int feedback_submit = 0x7f080097;
        
    }
	public static final class array {
        public static final int show_hour_value = 0x7f050000; 
        public static final int hide_hour_value = 0x7f050001; 
        public static final int show_date_availability_value = 0x7f050002; 
        public static final int hide_date_availability_value = 0x7f050003; 
        public static final int show_delete_point = 0x7f050004;
        public static final int hide_delete_point = 0x7f050005;
    }
	
	public static final class layout {
        public static final int main_activity=0x7f030017;
        public static final int home_activity=0x7f030012;
        public static final int head_menu=0x7f030011;
        public static final int express_detail_activity=0x7f03000c;
        public static final int express_detail_head=0x7f03000d;
        public static final int express_detail_listview_item=0x7f03000e;
        public static final int express_list_activity=0x7f03000f;
        public static final int listitem_express=0x7f030014;
        public static final int add_express_activity=0x7f030001;
        public static final int price_query_item=0x7f03001f;
        
        public static final int exit_dialog=0x7f03000b;
        public static final int notification=0x7f03001c;
        public static final int net_query_activity=0x7f03001b;
        
        public static final int net_detail_query_activity=0x7f030019;
        public static final int net_detail_query_item=0x7f03001a;
        public static final int province_and_city=0x7f030021;
        public static final int firm_item=0x7f030010;
        public static final int area_info=0x7f030005;
        public static final int main_menu_item=0x7f030018;
        
        public static final int loading_item=0x7f030016;
        public static final int company_activity=0x7f030007;
        public static final int company_list_item=0x7f030009;
        public static final int price_query_activity=0x7f03001e;
        public static final int price_activity=0x7f03001d;
        public static final int choose_company_dialog=0x7f030006;
        public static final int company_detail_activity=0x7f030008;
        public static final int company_operate_bottom=0x7f03000a;
        public static final int load_toabao_activity=0x7f030015;
        public static final int taobao_express_list_activity = 0x7f030022;
        public static final int about_activity= 0x7f030000;
        public static final int app_api_activity= 0x7f030003;
        public static final int two_listview = 0x7f030024;
        public static final int app_detail_item= 0x7f030004;
        public static final int title_item = 0x7f030023;
        public static final int procced_dialog = 0x7f030020;
        public static final int advertisement=0x7f030002;
        public static final int list_position=0x7f030013;
        
        public static final int umeng_feedback=0x7f030025;
    }
	
	public static final class styleable {
       public static final int[] ExtPreference = new int[]{0x7f010000};
        public static final int ExtPreference_reverseDependency = 0;
        public static final int[] PageinateListView = new int[]{
            0x7f010001, 0x7f010002, 0x7f010003, 0x7f010004, 0x7f010005
        };
        public static final int PageinateListView_cacheCount = 0;
        public static final int PageinateListView_pageItemCount = 1;
        public static final int PageinateListView_startPage = 2;
        public static final int PageinateListView_endPage = 3;
        public static final int PageinateListView_autoRetry = 4;
        public static final int[] com_wooboo_adlib_android_WoobooAdView = new int[]{
            0x7f010006, 0x7f010007, 0x7f010008, 0x7f010009, 0x7f01000a
        };
        public static final int com_wooboo_adlib_android_WoobooAdView_backgroundColor = 0;
        public static final int com_wooboo_adlib_android_WoobooAdView_textColor = 1;
        public static final int com_wooboo_adlib_android_WoobooAdView_testing = 2;
        public static final int com_wooboo_adlib_android_WoobooAdView_refreshInterval = 3;
        public static final int com_wooboo_adlib_android_WoobooAdView_adType = 4;
    }
	public static final class color {
        public static final int alpha=0x7f060000;
        public static final int white=0x7f060001;
        public static final int black=0x7f060002;
        public static final int gray=0x7f060003;
        public static final int green=0x7f060004;
        public static final int blue=0x7f060005;
        public static final int lightblue=0x7f060006;
        public static final int deepblue=0x7f060007;
        public static final int red=0x7f060008;
        public static final int yellow=0x7f060009;
        public static final int red1=0x7f06000a;
    }
	public static final class xml {
        public static final int preferences=0x7f040000;
    }
	
}
