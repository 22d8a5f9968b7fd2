package androidx.core;

public final class R {
	private R() {
	}

	public static final class styleable {
		private styleable() {
		}

		public static final int[] ColorStateListItem;
		public static final int ColorStateListItem_alpha;
		public static final int ColorStateListItem_android_alpha;
		public static final int ColorStateListItem_android_color;
		public static final int[] FontFamily;
		public static final int FontFamilyFont_android_font;
		public static final int FontFamilyFont_android_fontStyle;
		public static final int FontFamilyFont_android_fontVariationSettings;
		public static final int FontFamilyFont_android_fontWeight;
		public static final int FontFamilyFont_android_ttcIndex;
		public static final int[] FontFamilyFont;
		public static final int FontFamilyFont_font;
		public static final int FontFamilyFont_fontStyle;
		public static final int FontFamilyFont_fontVariationSettings;
		public static final int FontFamilyFont_fontWeight;
		public static final int FontFamilyFont_ttcIndex;
		public static final int FontFamily_fontProviderAuthority;
		public static final int FontFamily_fontProviderCerts;
		public static final int FontFamily_fontProviderFetchStrategy;
		public static final int FontFamily_fontProviderFetchTimeout;
		public static final int FontFamily_fontProviderPackage;
		public static final int FontFamily_fontProviderQuery;
		public static final int[] GradientColor;
		public static final int GradientColorItem_android_color;
		public static final int[] GradientColorItem;
		public static final int GradientColorItem_android_offset;
		public static final int GradientColor_android_centerColor;
		public static final int GradientColor_android_centerX;
		public static final int GradientColor_android_centerY;
		public static final int GradientColor_android_endColor;
		public static final int GradientColor_android_endX;
		public static final int GradientColor_android_endY;
		public static final int GradientColor_android_gradientRadius;
		public static final int GradientColor_android_startColor;
		public static final int GradientColor_android_startX;
		public static final int GradientColor_android_startY;
		public static final int GradientColor_android_tileMode;
		public static final int GradientColor_android_type;

		static {
			ColorStateListItem_alpha = 2;
			ColorStateListItem_android_alpha = 1;
			ColorStateListItem_android_color = 0;
			FontFamilyFont_android_font = 0;
			FontFamilyFont_android_fontStyle = 2;
			FontFamilyFont_android_fontVariationSettings = 4;
			FontFamilyFont_android_fontWeight = 1;
			FontFamilyFont_android_ttcIndex = 3;
			FontFamilyFont_font = 5;
			FontFamilyFont_fontStyle = 6;
			FontFamilyFont_fontVariationSettings = 7;
			FontFamilyFont_fontWeight = 8;
			FontFamilyFont_ttcIndex = 9;
			FontFamily_fontProviderAuthority = 0;
			FontFamily_fontProviderCerts = 1;
			FontFamily_fontProviderFetchStrategy = 2;
			FontFamily_fontProviderFetchTimeout = 3;
			FontFamily_fontProviderPackage = 4;
			FontFamily_fontProviderQuery = 5;
			GradientColorItem_android_color = 0;
			GradientColorItem_android_offset = 1;
			GradientColor_android_centerColor = 7;
			GradientColor_android_centerX = 3;
			GradientColor_android_centerY = 4;
			GradientColor_android_endColor = 1;
			GradientColor_android_endX = 10;
			GradientColor_android_endY = 11;
			GradientColor_android_gradientRadius = 5;
			GradientColor_android_startColor = 0;
			GradientColor_android_startX = 8;
			GradientColor_android_startY = 9;
			GradientColor_android_tileMode = 6;
			GradientColor_android_type = 2;
			int[] colorStateListItemAttrs = new int[3];

			colorStateListItemAttrs[0] = 16843173;
			colorStateListItemAttrs[1] = 16843551;
			colorStateListItemAttrs[2] = 2130837546;

			ColorStateListItem = colorStateListItemAttrs;
			int[] fontFamilyAttrs = new int[6];

			fontFamilyAttrs[0] = 2130837634;
			fontFamilyAttrs[1] = 2130837635;
			fontFamilyAttrs[2] = 2130837636;
			fontFamilyAttrs[3] = 2130837637;
			fontFamilyAttrs[4] = 2130837638;
			fontFamilyAttrs[5] = 2130837639;

			FontFamily = fontFamilyAttrs;
			int[] fontFamilyFontAttrs = new int[10];

			fontFamilyFontAttrs[0] = 16844082;
			fontFamilyFontAttrs[1] = 16844083;
			fontFamilyFontAttrs[2] = 16844095;
			fontFamilyFontAttrs[3] = 16844143;
			fontFamilyFontAttrs[4] = 16844144;
			fontFamilyFontAttrs[5] = 2130837632;
			fontFamilyFontAttrs[6] = 2130837640;
			fontFamilyFontAttrs[7] = 2130837641;
			fontFamilyFontAttrs[8] = 2130837642;
			fontFamilyFontAttrs[9] = 2130837829;

			FontFamilyFont = fontFamilyFontAttrs;
			int[] gradientColorAttrs = new int[12];

			gradientColorAttrs[0] = 16843165;
			gradientColorAttrs[1] = 16843166;
			gradientColorAttrs[2] = 16843169;
			gradientColorAttrs[3] = 16843170;
			gradientColorAttrs[4] = 16843171;
			gradientColorAttrs[5] = 16843172;
			gradientColorAttrs[6] = 16843265;
			gradientColorAttrs[7] = 16843275;
			gradientColorAttrs[8] = 16844048;
			gradientColorAttrs[9] = 16844049;
			gradientColorAttrs[10] = 16844050;
			gradientColorAttrs[11] = 16844051;

			GradientColor = gradientColorAttrs;
			int[] gradientColorItemAttrs = new int[2];

			gradientColorItemAttrs[0] = 16843173;
			gradientColorItemAttrs[1] = 16844052;

			GradientColorItem = gradientColorItemAttrs;
		}
	}

	public static final class style {
		private style() {
		}

		public static final int TextAppearance_Compat_Notification_Info = 2131493101;
		public static final int TextAppearance_Compat_Notification_Line2 = 2131493102;
		public static final int TextAppearance_Compat_Notification = 2131493100;
		public static final int Widget_Compat_NotificationActionText = 2131493210;
		public static final int TextAppearance_Compat_Notification_Time = 2131493103;
		public static final int Widget_Compat_NotificationActionContainer = 2131493209;
		public static final int TextAppearance_Compat_Notification_Title = 2131493104;
	}

	public static final class string {
		private string() {
		}

		public static final int status_bar_notification_info_overflow = 2131427397;
	}

	public static final class layout {
		private layout() {
		}

		public static final int notification_action = 2131296299;
		public static final int notification_action_tombstone = 2131296300;
		public static final int notification_template_custom_big = 2131296301;
		public static final int notification_template_part_chronometer = 2131296303;
		public static final int notification_template_part_time = 2131296304;
		public static final int notification_template_icon_group = 2131296302;
	}

	public static final class integer {
		private integer() {
		}

		public static final int status_bar_notification_info_maxnum = 2131230725;
	}

	public static final class id {
		private id() {
		}

		public static final int right_side = 2131165327;
		public static final int notification_main_column = 2131165316;
		public static final int action_divider = 2131165201;
		public static final int chronometer = 2131165243;
		public static final int tag_transition_group = 2131165360;
		public static final int notification_main_column_container = 2131165317;
		public static final int right_icon = 2131165326;
		public static final int actions = 2131165209;
		public static final int action_text = 2131165208;
		public static final int icon = 2131165287;
		public static final int text2 = 2131165364;
		public static final int title = 2131165368;
		public static final int info = 2131165293;
		public static final int notification_background = 2131165315;
		public static final int text = 2131165363;
		public static final int time = 2131165367;
		public static final int action_container = 2131165199;
		public static final int line1 = 2131165298;
		public static final int icon_group = 2131165288;
		public static final int action_image = 2131165202;
		public static final int line3 = 2131165299;
		public static final int tag_unhandled_key_event_manager = 2131165361;
		public static final int tag_unhandled_key_listeners = 2131165362;
		public static final int italic = 2131165295;
		public static final int blocking = 2131165222;
		public static final int async = 2131165218;
		public static final int forever = 2131165281;
		public static final int normal = 2131165314;
	}

	public static final class drawable {
		private drawable() {
		}

		public static final int notification_action_background = 2131099773;
		public static final int notification_bg_normal = 2131099778;
		public static final int notification_bg_low = 2131099775;
		public static final int notification_tile_bg = 2131099783;
		public static final int notification_bg_normal_pressed = 2131099779;
		public static final int notification_icon_background = 2131099780;
		public static final int notify_panel_notification_icon_bg = 2131099784;
		public static final int notification_template_icon_bg = 2131099781;
		public static final int notification_template_icon_low_bg = 2131099782;
		public static final int notification_bg_low_pressed = 2131099777;
		public static final int notification_bg = 2131099774;
		public static final int notification_bg_low_normal = 2131099776;
	}

	public static final class dimen {
		private dimen() {
		}

		public static final int compat_button_padding_horizontal_material = 2131034194;
		public static final int notification_large_icon_width = 2131034216;
		public static final int notification_large_icon_height = 2131034215;
		public static final int notification_subtext_size = 2131034223;
		public static final int notification_big_circle_margin = 2131034213;
		public static final int notification_right_icon_size = 2131034219;
		public static final int compat_button_inset_horizontal_material = 2131034192;
		public static final int notification_small_icon_background_padding = 2131034221;
		public static final int compat_control_corner_material = 2131034196;
		public static final int compat_notification_large_icon_max_width = 2131034198;
		public static final int notification_right_side_padding_top = 2131034220;
		public static final int compat_notification_large_icon_max_height = 2131034197;
		public static final int compat_button_inset_vertical_material = 2131034193;
		public static final int notification_top_pad_large_text = 2131034225;
		public static final int compat_button_padding_vertical_material = 2131034195;
		public static final int notification_action_icon_size = 2131034211;
		public static final int notification_small_icon_size_as_large = 2131034222;
		public static final int notification_content_margin_start = 2131034214;
		public static final int notification_main_column_padding_top = 2131034217;
		public static final int notification_top_pad = 2131034224;
		public static final int notification_media_narrow_margin = 2131034218;
		public static final int notification_action_text_size = 2131034212;
	}

	public static final class color {
		private color() {
		}

		public static final int notification_action_color_filter = 2130968681;
		public static final int ripple_material_light = 2130968693;
		public static final int notification_icon_bg_color = 2130968682;
		public static final int secondary_text_default_material_light = 2130968695;
	}

	public static final class attr {
		private attr() {
		}

		public static final int fontProviderCerts = 2130837635;
		public static final int font = 2130837632;
		public static final int alpha = 2130837546;
		public static final int fontStyle = 2130837640;
		public static final int fontProviderAuthority = 2130837634;
		public static final int fontProviderFetchStrategy = 2130837636;
		public static final int fontProviderFetchTimeout = 2130837637;
		public static final int fontVariationSettings = 2130837641;
		public static final int fontProviderPackage = 2130837638;
		public static final int fontProviderQuery = 2130837639;
		public static final int fontWeight = 2130837642;
		public static final int ttcIndex = 2130837829;
	}
}
