/*
 * Maps string names to int ids with the same split. javac inlines the constant fields at each use,
 * and the blank finals are filled by the static block when the class is first initialized.
 */
package app.resources;

/**
 * Generated resource ids for strings.
 */
public final class StringIds {

	/**
	 * Lowest string id. From here through abc_toolbar_collapse_description at 2131623962, the ids
	 * rise by one per field.
	 */
	public static final int abc_action_bar_home_description = 2131623936;

	public static final int abc_action_bar_up_description;

	public static final int abc_action_menu_overflow_description = 2131623938;

	public static final int abc_action_mode_done = 2131623939;

	public static final int abc_activity_chooser_view_see_all;

	public static final int abc_activitychooserview_choose_application;

	public static final int abc_capital_off = 2131623942;

	public static final int abc_capital_on = 2131623943;

	/**
	 * The nine shortcut-label fields take the consecutive values 2131623944 to 2131623952 from the
	 * static block. abc_prepend_shortcut_label follows them at 2131623953.
	 */
	public static final int abc_menu_alt_shortcut_label;

	public static final int abc_menu_ctrl_shortcut_label;

	public static final int abc_menu_delete_shortcut_label;

	public static final int abc_menu_enter_shortcut_label;

	public static final int abc_menu_function_shortcut_label;

	public static final int abc_menu_meta_shortcut_label;

	public static final int abc_menu_shift_shortcut_label;

	public static final int abc_menu_space_shortcut_label;

	public static final int abc_menu_sym_shortcut_label;

	public static final int abc_prepend_shortcut_label;

	public static final int abc_search_hint = 2131623954;

	public static final int abc_searchview_description_clear = 2131623955;

	public static final int abc_searchview_description_query = 2131623956;

	public static final int abc_searchview_description_search;

	public static final int abc_searchview_description_submit = 2131623958;

	public static final int abc_searchview_description_voice = 2131623959;

	public static final int abc_shareactionprovider_share_with = 2131623960;

	public static final int abc_shareactionprovider_share_with_application = 2131623961;

	public static final int abc_toolbar_collapse_description = 2131623962;

	/**
	 * The last two ids, 2131624096 and 2131624122, lie far past the consecutive run and are not
	 * adjacent to each other.
	 */
	public static final int search_menu_title = 2131624096;

	public static final int status_bar_notification_info_overflow = 2131624122;

	static {
		// Each value fills a slot between inline neighbours. For example, 2131623937 sits between
		// 2131623936 and 2131623938, and abc_searchview_description_search takes 2131623957,
		// between 2131623956 and 2131623958.
		abc_action_bar_up_description = 2131623937;
		abc_activity_chooser_view_see_all = 2131623940;
		abc_activitychooserview_choose_application = 2131623941;
		abc_menu_alt_shortcut_label = 2131623944;
		abc_menu_ctrl_shortcut_label = 2131623945;
		abc_menu_delete_shortcut_label = 2131623946;
		abc_menu_enter_shortcut_label = 2131623947;
		abc_menu_function_shortcut_label = 2131623948;
		abc_menu_meta_shortcut_label = 2131623949;
		abc_menu_shift_shortcut_label = 2131623950;
		abc_menu_space_shortcut_label = 2131623951;
		abc_menu_sym_shortcut_label = 2131623952;
		abc_prepend_shortcut_label = 2131623953;
		abc_searchview_description_search = 2131623957;
	}
}
