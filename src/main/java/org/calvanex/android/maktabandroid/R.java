package org.calvanex.android.maktabandroid;

public final class R {
	private R() {}

	public static final class color {
		private color() {}

		public static int black = 2131034145;

		public static int primary = 2131034878;

		public static int purple_200 = 2131034887;

		public static int purple_500 = 2131034888;

		public static int purple_700 = 2131034889;

		public static int teal_200 = 2131034902;

		public static int teal_700 = 2131034903;

		public static int white = 2131034914;
	}

	public static final class drawable {
		private drawable() {}

		public static int custom_button_background = 2131165334;

		public static int dialog_background_rounded = 2131165340;

		public static int ic_launcher_background = 2131165353;

		public static int ic_launcher_foreground = 2131165354;

		public static int logo_white = 2131165366;
	}

	public static final class font {
		private font() {}

		public static int vazir_bold = 2131230720;

		public static int vazir_light = 2131230721;

		public static int vazir_medium = 2131230722;
	}

	public static final class id {
		private id() {}

		public static int imageView = 2131296498;

		public static int splashView = 2131296701;

		public static int textView2 = 2131296742;

		public static int update_button = 2131296775;

		public static int update_description = 2131296776;

		public static int update_title = 2131296777;

		public static int versionTextView = 2131296779;

		public static int web_view = 2131296787;
	}

	public static final class layout {
		private layout() {}

		public static int activity_main = 2131492892;

		public static int activity_splash = 2131492893;

		public static int layout_bottom_sheet_update = 2131492917;
	}

	public static final class mipmap {
		private mipmap() {}

		public static int ic_launcher = 2131623936;
	}

	public static final class string {
		private string() {}

		public static int app_name = 2131820572;

		public static int app_update_action_text = 2131820573;

		public static int default_web_client_id = 2131820614;

		public static int exit_message = 2131820618;

		public static int firebase_database_url = 2131820623;

		public static int gcm_defaultSenderId = 2131820624;

		public static int google_api_key = 2131820625;

		public static int google_app_id = 2131820626;

		public static int google_crash_reporting_api_key = 2131820627;

		public static int google_storage_bucket = 2131820628;

		public static int project_id = 2131820799;

		public static int request_notification_text = 2131820804;

		public static int version_string = 2131820819;
	}

	public static final class style {
		private style() {}

		public static int CustomBottomSheet = 2131886370;

		public static int CustomBottomSheetDialog = 2131886371;

		public static int DetailTextStyle = 2131886372;

		public static int HeaderTextStyle = 2131886378;

		public static int PrimaryButtonStyle = 2131886421;

		public static int Theme_Calvanex = 2131886649;

		public static int VersionTextStyle = 2131886843;
	}

	public static final class xml {
		private xml() {}

		public static int backup_rules = 2132017152;

		public static int data_extraction_rules = 2132017153;

		public static int network_security_config = 2132017155;
	}
}
