package androidx.core;

public final class R {

	private R() {
	}

	public static final class attr {
		public static final int alpha = 2130837543, font = 2130837626, fontProviderAuthority = 2130837628,
				fontProviderCerts = 2130837629, fontProviderFetchStrategy = 2130837630,
				fontProviderFetchTimeout = 2130837631, fontProviderPackage = 2130837632,
				fontProviderQuery = 2130837633, fontStyle = 2130837634, fontVariationSettings = 2130837635,
				fontWeight = 2130837636, ttcIndex = 2130837820;

		private attr() {
		}
	}

	public static final class color {
		public static final int notification_action_color_filter = 2130968639,
				notification_icon_bg_color = 2130968640, ripple_material_light = 2130968651,
				secondary_text_default_material_light = 2130968653;

		private color() {
		}
	}

	public static final class dimen {
		public static final int compat_button_inset_horizontal_material = 2131034188,
				compat_button_inset_vertical_material = 2131034189,
				compat_button_padding_horizontal_material = 2131034190,
				compat_button_padding_vertical_material = 2131034191, compat_control_corner_material = 2131034192,
				compat_notification_large_icon_max_height = 2131034193,
				compat_notification_large_icon_max_width = 2131034194, notification_action_icon_size = 2131034204,
				notification_action_text_size = 2131034205, notification_big_circle_margin = 2131034206,
				notification_content_margin_start = 2131034207, notification_large_icon_height = 2131034208,
				notification_large_icon_width = 2131034209, notification_main_column_padding_top = 2131034210,
				notification_media_narrow_margin = 2131034211, notification_right_icon_size = 2131034212,
				notification_right_side_padding_top = 2131034213,
				notification_small_icon_background_padding = 2131034214,
				notification_small_icon_size_as_large = 2131034215, notification_subtext_size = 2131034216,
				notification_top_pad = 2131034217, notification_top_pad_large_text = 2131034218;

		private dimen() {
		}
	}

	public static final class drawable {
		public static final int notification_action_background = 2131099733, notification_bg = 2131099734,
				notification_bg_low = 2131099735, notification_bg_low_normal = 2131099736,
				notification_bg_low_pressed = 2131099737, notification_bg_normal = 2131099738,
				notification_bg_normal_pressed = 2131099739, notification_icon_background = 2131099740,
				notification_template_icon_bg = 2131099741, notification_template_icon_low_bg = 2131099742,
				notification_tile_bg = 2131099743, notify_panel_notification_icon_bg = 2131099744;

		private drawable() {
		}
	}

	public static final class id {
		public static final int action_container = 2131165198, action_divider = 2131165200, action_image = 2131165201,
				action_text = 2131165207, actions = 2131165208, async = 2131165214, blocking = 2131165217,
				chronometer = 2131165226, forever = 2131165247, icon = 2131165253, icon_group = 2131165254,
				info = 2131165257, italic = 2131165259, line1 = 2131165265, line3 = 2131165266,
				normal = 2131165276, notification_background = 2131165277, notification_main_column = 2131165278,
				notification_main_column_container = 2131165279, right_icon = 2131165289, right_side = 2131165290,
				tag_transition_group = 2131165323, tag_unhandled_key_event_manager = 2131165324,
				tag_unhandled_key_listeners = 2131165325, text = 2131165326, text2 = 2131165327, time = 2131165331,
				title = 2131165332;

		private id() {
		}
	}

	public static final class integer {
		public static final int status_bar_notification_info_maxnum = 2131230724;

		private integer() {
		}
	}

	public static final class layout {
		public static final int notification_action = 2131296287, notification_action_tombstone = 2131296288,
				notification_template_custom_big = 2131296295, notification_template_icon_group = 2131296296,
				notification_template_part_chronometer = 2131296300, notification_template_part_time = 2131296301;

		private layout() {
		}
	}

	public static final class string {
		public static final int status_bar_notification_info_overflow = 2131427374;

		private string() {
		}
	}

	public static final class style {
		public static final int TextAppearance_Compat_Notification = 2131493100,
				TextAppearance_Compat_Notification_Info = 2131493101,
				TextAppearance_Compat_Notification_Line2 = 2131493103,
				TextAppearance_Compat_Notification_Time = 2131493106,
				TextAppearance_Compat_Notification_Title = 2131493108,
				Widget_Compat_NotificationActionContainer = 2131493213,
				Widget_Compat_NotificationActionText = 2131493214;

		private style() {
		}
	}

	public static final class styleable {

		public static final int[] ColorStateListItem = { 16843173, 16843551, 2130837543 };
		public static final int ColorStateListItem_android_alpha = 1;
		public static final int ColorStateListItem_android_color = 0;
		public static final int ColorStateListItem_alpha = 2;

		public static final int[] FontFamily = { 2130837628, 2130837629, 2130837630, 2130837631, 2130837632,
				2130837633 };
		public static final int[] FontFamilyFont = { 16844082, 16844083, 16844095, 16844143, 16844144, 2130837626,
				2130837634, 2130837635, 2130837636, 2130837820 };
		public static final int FontFamilyFont_android_font = 0;
		public static final int FontFamilyFont_android_fontStyle = 2;
		public static final int FontFamilyFont_android_fontVariationSettings = 4;
		public static final int FontFamilyFont_android_fontWeight = 1;
		public static final int FontFamilyFont_android_ttcIndex = 3;
		public static final int FontFamilyFont_font = 5;
		public static final int FontFamilyFont_fontStyle = 6;
		public static final int FontFamilyFont_fontVariationSettings = 7;
		public static final int FontFamilyFont_fontWeight = 8;
		public static final int FontFamilyFont_ttcIndex = 9;
		public static final int FontFamily_fontProviderAuthority = 0;
		public static final int FontFamily_fontProviderCerts = 1;
		public static final int FontFamily_fontProviderFetchStrategy = 2;
		public static final int FontFamily_fontProviderFetchTimeout = 3;
		public static final int FontFamily_fontProviderPackage = 4;
		public static final int FontFamily_fontProviderQuery = 5;

		public static final int[] GradientColor = { 16843165, 16843166, 16843169, 16843170, 16843171, 16843172,
				16843265, 16843275, 16844048, 16844049, 16844050, 16844051 };
		public static final int[] GradientColorItem = { 16843173, 16844052 };

		public static final int GradientColorItem_android_color = 0;

		public static final int GradientColorItem_android_offset = 1;
		public static final int GradientColor_android_centerColor = 7;

		public static final int GradientColor_android_centerX = 3;

		public static final int GradientColor_android_centerY = 4;

		public static final int GradientColor_android_endColor = 1;

		public static final int GradientColor_android_endX = 10;

		public static final int GradientColor_android_endY = 11;

		public static final int GradientColor_android_gradientRadius = 5;
		public static final int GradientColor_android_startColor = 0;

		public static final int GradientColor_android_startX = 8;

		public static final int GradientColor_android_startY = 9;

		public static final int GradientColor_android_tileMode = 6, GradientColor_android_type = 2;

		private styleable() {
		}
	}
}
