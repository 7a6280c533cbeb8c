/*
 * Maps layout names to int ids, again mixing inline compile-time constants with blank finals that
 * the static block fills. javac copies the inline values into callers. The blank finals are read
 * from this class and trigger its initialization on first use.
 */
package app.resources;

/**
 * Generated resource ids for layouts.
 */
public final class LayoutIds {

	/**
	 * Gets 2131427328, the lowest value here, from the static block. From this field to
	 * abc_tooltip (2131427355), the ids rise by one per declaration.
	 */
	public static final int abc_action_bar_title_item;

	public static final int abc_action_bar_up_container = 2131427329;

	public static final int abc_action_menu_item_layout;

	public static final int abc_action_menu_layout;

	public static final int abc_action_mode_bar = 2131427332;

	public static final int abc_action_mode_close_item_material;

	public static final int abc_activity_chooser_view;

	public static final int abc_activity_chooser_view_list_item;

	public static final int abc_alert_dialog_button_bar_material = 2131427336;

	public static final int abc_alert_dialog_material = 2131427337;

	public static final int abc_alert_dialog_title_material = 2131427338;

	public static final int abc_cascading_menu_item_layout;

	public static final int abc_dialog_title_material;

	public static final int abc_expanded_menu_layout;

	public static final int abc_list_menu_item_checkbox;

	public static final int abc_list_menu_item_icon;

	public static final int abc_list_menu_item_layout;

	public static final int abc_list_menu_item_radio;

	public static final int abc_popup_menu_header_item_layout;

	public static final int abc_popup_menu_item_layout;

	/**
	 * Inline at 2131427348. It falls between the blank finals abc_popup_menu_item_layout
	 * (2131427347) and abc_screen_simple (2131427349).
	 */
	public static final int abc_screen_content_include = 2131427348;

	public static final int abc_screen_simple;

	public static final int abc_screen_simple_overlay_action_mode;

	public static final int abc_screen_toolbar;

	public static final int abc_search_dropdown_item_icons_2line;

	public static final int abc_search_view;

	public static final int abc_select_dialog_material = 2131427354;

	public static final int abc_tooltip;

	/**
	 * The consecutive run ends before this field. custom_dialog holds 2131427360, five past
	 * abc_tooltip. The notification ids then jump from 2131427411 to 2131427418 and from
	 * 2131427419 to 2131427423.
	 */
	public static final int custom_dialog = 2131427360;

	public static final int notification_action = 2131427410;

	public static final int notification_action_tombstone = 2131427411;

	public static final int notification_template_custom_big = 2131427418;

	public static final int notification_template_icon_group = 2131427419;

	public static final int notification_template_part_chronometer = 2131427423;

	public static final int notification_template_part_time = 2131427424;

	public static final int select_dialog_item_material = 2131427428;

	public static final int select_dialog_multichoice_material = 2131427429;

	public static final int select_dialog_singlechoice_material = 2131427430;

	/**
	 * Highest layout id, 2131427436, assigned in the static block after the gap that follows
	 * 2131427430.
	 */
	public static final int support_simple_spinner_dropdown_item;

	static {
		// Assigns each blank final once, in declaration order. Leaving any of them out is a
		// compile error, because a static final must be definitely assigned by the end of static
		// initialization.
		abc_action_bar_title_item = 2131427328;
		abc_action_menu_item_layout = 2131427330;
		abc_action_menu_layout = 2131427331;
		abc_action_mode_close_item_material = 2131427333;
		abc_activity_chooser_view = 2131427334;
		abc_activity_chooser_view_list_item = 2131427335;
		abc_cascading_menu_item_layout = 2131427339;
		abc_dialog_title_material = 2131427340;
		abc_expanded_menu_layout = 2131427341;
		abc_list_menu_item_checkbox = 2131427342;
		abc_list_menu_item_icon = 2131427343;
		abc_list_menu_item_layout = 2131427344;
		abc_list_menu_item_radio = 2131427345;
		abc_popup_menu_header_item_layout = 2131427346;
		abc_popup_menu_item_layout = 2131427347;
		abc_screen_simple = 2131427349;
		abc_screen_simple_overlay_action_mode = 2131427350;
		abc_screen_toolbar = 2131427351;
		abc_search_dropdown_item_icons_2line = 2131427352;
		abc_search_view = 2131427353;
		abc_tooltip = 2131427355;
		support_simple_spinner_dropdown_item = 2131427436;
	}
}
