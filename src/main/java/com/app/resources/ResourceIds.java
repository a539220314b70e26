/*
 * Holds fixed integer identifiers for the app's Android resources, grouped by resource kind into
 * nested classes: animations, colours, styles, attributes, drawables, view IDs, integers,
 * dimensions, layouts, strings and styleable attribute sets. Nothing here computes or looks
 * anything up. Each number identifies a resource only when handed to the platform's resource, view
 * or inflation APIs, so it is meaningful only if it matches the resources packaged with the app.
 * StyleableIds is the one place where the classes depend on each other: its arrays repeat AttrIds
 * values by number, and its index constants name positions inside those arrays. Every int field is
 * a compile-time constant, so code that reads one keeps its own copy of the number.
 */
package com.app.resources;

/**
 * Only nested classes live here, one per resource kind, so a reference is written as ResourceIds,
 * then the kind class, then the field. Several simple names repeat across kinds with different
 * numbers. btn_back is 2131362273 in ViewIds but 2130837631 in DrawableIds, and slidingmenumain is
 * 2131362477 in ViewIds but 2130903213 in LayoutIds. The nested class, not the name, decides which
 * resource a caller gets.
 */
public final class ResourceIds
{
	//ANIMATION

    public static final class AnimIds
    {
    	/**
    	 * Animation IDs; each trailing comment gives the XML file the ID stands for. Declaration
    	 * order is not numeric order. The values follow the text order of the names, so
    	 * progress_round (2130968592) falls between actionsheet_dialog_out (2130968587) and
    	 * push_left_in (2130968593), although it is declared after slide_out_to_top (2130968603).
    	 * Don't rely on neighbouring fields having neighbouring numbers.
    	 */
    	public static final int actionsheet_dialog_in = 2130968586;//anim/actionsheet_dialog_in.xml
    	public static final int actionsheet_dialog_out = 2130968587;//anim/actionsheet_dialog_out.xml
    	/**
    	 * An enter animation and its matching exit are separate IDs: slide_in_from_bottom is
    	 * 2130968600 and slide_out_to_bottom is 2130968602. A caller wanting both must name both
    	 * fields, since neither can be derived from the other.
    	 */
    	public static final int slide_in_from_bottom = 2130968600;//anim/slide_in_from_bottom.xml
    	public static final int slide_in_from_top = 2130968601;//anim/slide_in_from_top.xml
    	public static final int slide_out_to_bottom = 2130968602;//anim/slide_out_to_bottom.xml
    	public static final int slide_out_to_top = 2130968603;//anim/slide_out_to_top.xml
    	public static final int progress_round = 2130968592;//anim/progress_round.xml
    	public static final int push_left_in = 2130968593;//anim/push_left_in.xml
    	public static final int push_left_out = 2130968594;//anim/push_left_out.xml
    	public static final int push_up_in = 2130968595;//anim/push_up_in.xml
    	public static final int push_up_out = 2130968596;//anim/push_up_out.xml
    	public static final int slide_down_out = 2130968599;//anim/slide_down_out.xml
    	public static final int slide_up_in = 2130968604;//anim/slide_up_in.xml
    }
    
    //COLOR

    public static final class ColorIds
    {
    	/**
    	 * Colour resource IDs, not colour values. The int stored here has to go through the
    	 * platform Resources (or a Context helper) to get the ARGB colour. Passing it straight to
    	 * a method that expects a colour, such as setTextColor or setBackgroundColor, paints with
    	 * an unrelated value and raises no error.
    	 */
    	public static final int actionsheet_blue = 2131230733;//color/actionsheet_blue
    	public static final int actionsheet_gray = 2131230734;//color/actionsheet_gray
    	public static final int actionsheet_red = 2131230735;//color/actionsheet_red
    	public static final int alertdialog_line = 2131230736;//color/alertdialog_line
    	public static final int background = 2131230738;//color/background
    	public static final int dialog_bg = 2131230775;//color/dialog_bg
    	public static final int divider_color = 2131230780;//color/divider_color
    	public static final int gray = 2131230783;//color/gray
    	public static final int hs = 2131230796;//color/hs
    	public static final int md_grey_300 = 2131230815;//color/md_grey_300
    	public static final int msg_color = 2131230817;//color/msg_color
    	public static final int pink = 2131230823;//color/pink
    	public static final int pink_text = 2131230824;//color/pink_text
    	public static final int radio_button_selected_color = 2131230833;//color/radio_button_selected_color
    	public static final int radio_button_unselected_color = 2131230834;//color/radio_button_unselected_color
    	/**
    	 * transparency (2131230879) and transparent (2131230880) are two distinct resources with
    	 * adjacent IDs. Swapping one field for the other changes which colour definition is used.
    	 */
    	public static final int transparency = 2131230879;//color/transparency
    	public static final int sdl_title_text_light = 2131230862;//color/sdl_title_text_light
    	public static final int default_text_color = 2131230898;//color/default_text_color
    	public static final int transparent = 2131230880;//color/transparent
    	/**
    	 * The sdl_ colours come in _light and _dark pairs. In every pair declared in this class,
    	 * the dark ID is exactly one below the light one. For example, sdl_button_normal_dark is
    	 * 2131230847 and sdl_button_normal_light is 2131230848, because the names sort that way.
    	 * Picking a theme variant should still name the field rather than add or subtract one.
    	 */
    	public static final int sdl_button_normal_light = 2131230848;//color/sdl_button_normal_light
    	public static final int sdl_button_focused_light = 2131230846;//color/sdl_button_focused_light
    	public static final int sdl_button_pressed_light = 2131230850;//color/sdl_button_pressed_light
    	public static final int sdl_bright_foreground_disabled_holo_dark = 2131230841;//color/sdl_bright_foreground_disabled_holo_dark
    	public static final int sdl_bright_foreground_disabled_holo_light = 2131230842;//color/sdl_bright_foreground_disabled_holo_light
    	public static final int sdl_list_item_separator_light = 2131230856;//color/sdl_list_item_separator_light
    	public static final int sdl_button_separator_light = 2131230852;//color/sdl_button_separator_light
    	public static final int sdl_title_separator_light = 2131230860;//color/sdl_title_separator_light
    	public static final int sdl_message_text_light = 2131230858;//color/sdl_message_text_light
    	public static final int sdl_bright_foreground_holo_dark = 2131230843;//color/sdl_bright_foreground_holo_dark
    	public static final int sdl_bright_foreground_holo_light = 2131230844;//color/sdl_bright_foreground_holo_light
    	/**
    	 * default_text_color (2131230898) and the two sdl_primary_text values (2131230899,
    	 * 2131230900) sit above title_bar (2131230875) and transparent (2131230880). The
    	 * name-sorted pattern that the other colours follow therefore does not hold for these
    	 * three.
    	 */
    	public static final int sdl_primary_text_holo_dark = 2131230899;//color/sdl_primary_text_holo_dark
    	public static final int sdl_primary_text_holo_light = 2131230900;//color/sdl_primary_text_holo_light
    	public static final int sdl_button_text_light = 2131230854;//color/sdl_button_text_light
    	public static final int sdl_button_pressed_dark = 2131230849;//color/sdl_button_pressed_dark
    	public static final int sdl_button_text_dark = 2131230853;//color/sdl_button_text_dark
    	public static final int sdl_button_focused_dark = 2131230845;//color/sdl_button_focused_dark
    	public static final int sdl_button_separator_dark = 2131230851;//color/sdl_button_separator_dark
    	public static final int sdl_title_separator_dark = 2131230859;//color/sdl_title_separator_dark
    	public static final int sdl_title_text_dark = 2131230861;//color/sdl_title_text_dark
    	public static final int sdl_button_normal_dark = 2131230847;//color/sdl_button_normal_dark
    	public static final int sdl_list_item_separator_dark = 2131230855;//color/sdl_list_item_separator_dark
    	public static final int sdl_message_text_dark = 2131230857;//color/sdl_message_text_dark
    	public static final int title_bar = 2131230875;//color/title_bar
    }
    
    //STYLE

    public static final class StyleIds
    {
    	/**
    	 * Style IDs, usable wherever the platform takes a style or theme resource, such as a
    	 * dialog theme or a window animation style. ActionSheetDialogAnimation (2131558400) is one
    	 * below ActionSheetDialogStyle (2131558401) although it is declared after it, matching the
    	 * text order of the two names.
    	 */
    	public static final int ActionSheetDialogStyle = 2131558401;//style/ActionSheetDialogStyle
    	public static final int ActionSheetDialogAnimation = 2131558400;//style/ActionSheetDialogAnimation
    	public static final int AlertDialogStyle = 2131558404;//style/AlertDialogStyle
    	public static final int CustomDialog = 2131558535;//style/CustomDialog
    	public static final int CustomProgressDialog = 2131558536;//style/CustomProgressDialog
    	public static final int Custom_Progress = 2131558537;//style/Custom_Progress
    	public static final int DateDialog = 2131558538;//style/DateDialog
    	public static final int DialogStyleDark = 2131558539;//style/DialogStyleDark
    	public static final int DialogStyleLight = 2131558540;//style/DialogStyleLight
    	public static final int ListItemText = 2131558542;//style/ListItemText
    	public static final int RadioButton = 2131558553;//style/RadioButton
    	/**
    	 * The SDL styles form one contiguous run, from SDL (2131558566) through SDL_TitleSeparator
    	 * (2131558584), in name order, with SwipeBackLayout next at 2131558585. Each is still a
    	 * separate resource; one is not reached from another by arithmetic.
    	 */
    	public static final int SDL = 2131558566;//style/SDL
    	public static final int SDL_Button = 2131558567;//style/SDL_Button
    	public static final int SDL_ButtonSeparator = 2131558568;//style/SDL_ButtonSeparator
    	public static final int SDL_DatePicker = 2131558569;//style/SDL_DatePicker
    	public static final int SDL_Dialog = 2131558570;//style/SDL_Dialog
    	public static final int SDL_Group = 2131558571;//style/SDL_Group
    	public static final int SDL_Group_ButtonPanel = 2131558572;//style/SDL_Group_ButtonPanel
    	public static final int SDL_Group_Content = 2131558573;//style/SDL_Group_Content
    	public static final int SDL_Group_Horizontal = 2131558574;//style/SDL_Group_Horizontal
    	public static final int SDL_Group_Horizontal_ButtonPanel = 2131558575;//style/SDL_Group_Horizontal_ButtonPanel
    	public static final int SDL_Group_Wrap = 2131558576;//style/SDL_Group_Wrap
    	public static final int SDL_HorizontalSeparator = 2131558577;//style/SDL_HorizontalSeparator
    	public static final int SDL_ListItem = 2131558578;//style/SDL_ListItem
    	public static final int SDL_ListView = 2131558579;//style/SDL_ListView
    	public static final int SDL_Progress = 2131558580;//style/SDL_Progress
    	public static final int SDL_TextView = 2131558581;//style/SDL_TextView
    	public static final int SDL_TextView_Message = 2131558582;//style/SDL_TextView_Message
    	public static final int SDL_TextView_Title = 2131558583;//style/SDL_TextView_Title
    	public static final int SDL_TitleSeparator = 2131558584;//style/SDL_TitleSeparator
    	public static final int SwipeBackLayout = 2131558585;//style/SwipeBackLayout
    	/**
    	 * mystyle is the only lower-case name in this class, and its value, 2131558726, lies far
    	 * above the rest of the run. Treat it as an independent entry.
    	 */
    	public static final int mystyle = 2131558726;//style/mystyle
    }
    
    //ATTR

    public static final class AttrIds
    {
    	/**
    	 * Attribute IDs, the same numbers that StyleableIds repeats in its arrays.
    	 * SwipeBackLayoutStyle (2130771968) is the only entry here that appears in none of those
    	 * arrays. The rest appear in exactly one array each, except border_color and border_width,
    	 * which appear in two.
    	 */
    	public static final int SwipeBackLayoutStyle = 2130771968;//attr/SwipeBackLayoutStyle
    	
    	/**
    	 * From here on the fields carry no path comment. Each value is duplicated by number, not
    	 * by reference, inside a StyleableIds array. For instance, 2130772000 appears here and as
    	 * the first element of StyleableIds.ActionSheet, so changing one copy without the other
    	 * makes the attribute lookup and the array disagree.
    	 */
    	public static final int actionSheetBackground = 2130772000;
    	public static final int actionSheetPadding = 2130772008;
    	/**
    	 * actionSheetStyle (2130772012) is not part of the twelve-element ActionSheet set. It is
    	 * the only element of the separate ActionSheets array, while actionSheetTextSize
    	 * (2130772011) is the last element of ActionSheet.
    	 */
    	public static final int actionSheetStyle = 2130772012;
    	public static final int actionSheetTextSize = 2130772011;
    	public static final int animate = 2130772030;
    	public static final int behindOffset = 2130772111;
    	public static final int behindScrollScale = 2130772113;
    	public static final int behindWidth = 2130772112;
    	/**
    	 * border_color and border_width are each listed in two attribute sets, with different
    	 * positions. They sit at indexes 0 and 1 in StyleableIds.CircleImageView but at 1 and 2 in
    	 * StyleableIds.RoundedImageView, so each set's own index constant must be used.
    	 */
    	public static final int border_color = 2130771969;
    	public static final int border_width = 2130771970;
    	public static final int buttonBackgroundColorFocused = 2130772041;
    	public static final int buttonBackgroundColorNormal = 2130772039;
    	public static final int buttonBackgroundColorPressed = 2130772040;
    	public static final int buttonSeparatorColor = 2130772038;
    	public static final int buttonTextColor = 2130772037;
    	public static final int cancelButtonBackground = 2130772001;
    	public static final int cancelButtonMarginTop = 2130772010;
    	public static final int cancelButtonTextColor = 2130772006;
    	public static final int check = 2130772028;
    	public static final int corner_radius = 2130772093;
    	public static final int dialogBackground = 2130772033;
    	public static final int edge_flag = 2130772130;
    	public static final int edge_size = 2130772129;
    	public static final int fadeDegree = 2130772119;
    	public static final int fadeEnabled = 2130772118;
    	public static final int iconFloat = 2130772029;
    	public static final int listItemColorFocused = 2130772043;
    	public static final int listItemColorNormal = 2130772042;
    	public static final int listItemColorPressed = 2130772044;
    	public static final int listItemSeparatorColor = 2130772045;
    	/**
    	 * max, min, value, progress, check, iconFloat, animate, rippleSpeed, rippleColor and
    	 * showNumberIndicator together form the contiguous range 2130772023 to 2130772032. That
    	 * range is exactly the CustomAttributes array, in the same order.
    	 */
    	public static final int max = 2130772024;
    	public static final int messageTextColor = 2130772036;
    	public static final int min = 2130772025;
    	public static final int mode = 2130772108;
    	public static final int mutate_background = 2130772094;
    	public static final int otherButtonBottomBackground = 2130772004;
    	public static final int otherButtonMiddleBackground = 2130772003;
    	public static final int otherButtonSingleBackground = 2130772005;
    	public static final int otherButtonSpacing = 2130772009;
    	public static final int otherButtonTextColor = 2130772007;
    	public static final int otherButtonTopBackground = 2130772002;
    	public static final int oval = 2130772095;
    	public static final int progress = 2130772027;
    	/**
    	 * The ptr attributes span 2130772074 to 2130772092 with no gaps, and
    	 * StyleableIds.PullToRefresh lists all nineteen in that numeric order. Their declaration
    	 * order here is alphabetical instead.
    	 */
    	public static final int ptrAdapterViewBackground = 2130772090;
    	public static final int ptrAnimationStyle = 2130772086;
    	public static final int ptrDrawable = 2130772080;
    	public static final int ptrDrawableBottom = 2130772092;
    	public static final int ptrDrawableEnd = 2130772082;
    	public static final int ptrDrawableStart = 2130772081;
    	public static final int ptrDrawableTop = 2130772091;
    	public static final int ptrHeaderBackground = 2130772075;
    	public static final int ptrHeaderSubTextColor = 2130772077;
    	public static final int ptrHeaderTextAppearance = 2130772084;
    	public static final int ptrHeaderTextColor = 2130772076;
    	public static final int ptrListViewExtrasEnabled = 2130772088;
    	public static final int ptrMode = 2130772078;
    	public static final int ptrOverScroll = 2130772083;
    	public static final int ptrRefreshableViewBackground = 2130772074;
    	public static final int ptrRotateDrawableWhilePulling = 2130772089;
    	public static final int ptrScrollingWhileRefreshingEnabled = 2130772087;
    	public static final int ptrShowIndicator = 2130772079;
    	public static final int ptrSubHeaderTextAppearance = 2130772085;
    	public static final int rippleColor = 2130772032;
    	public static final int rippleSpeed = 2130772031;
    	public static final int sdlDialogStyle = 2130772126;
    	public static final int sdlMessageTextStyle = 2130772128;
    	public static final int sdlTitleTextStyle = 2130772127;
    	public static final int selectorDrawable = 2130772121;
    	public static final int selectorEnabled = 2130772120;
    	public static final int shadowDrawable = 2130772116;
    	public static final int shadowWidth = 2130772117;
    	/**
    	 * The shadow_ attributes here (2130772131 to 2130772133) are attribute IDs of the
    	 * SwipeBackLayout set. DrawableIds.shadow_bottom, shadow_left and shadow_right share the
    	 * names but hold different numbers for image resources.
    	 */
    	public static final int shadow_bottom = 2130772133;
    	public static final int shadow_left = 2130772131;
    	public static final int shadow_right = 2130772132;
    	public static final int showNumberIndicator = 2130772023;
    	public static final int titleSeparatorColor = 2130772035;
    	public static final int titleTextColor = 2130772034;
    	public static final int touchModeAbove = 2130772114;
    	public static final int touchModeBehind = 2130772115;
    	public static final int value = 2130772026;
    	public static final int viewAbove = 2130772109;
    	public static final int viewBehind = 2130772110;
    }
    
    //DRAWABLE

    public static final class DrawableIds
    {
    	/**
    	 * Drawable IDs in three blocks. Within the first block the values rise steadily, from
    	 * action_btn (2130837563) to trans_bg (2130838966). The later blocks fill numbers between
    	 * them, so the declaration order does not give the numeric order of the whole class.
    	 */
    	public static final int action_btn = 2130837563;//drawable/action_btn
    	public static final int actionsheet_bottom_normal = 2130837564;//drawable/actionsheet_bottom_normal
    	public static final int actionsheet_bottom_pressed = 2130837565;//drawable/actionsheet_bottom_pressed
    	public static final int actionsheet_middle_normal = 2130837567;//drawable/actionsheet_middle_normal
    	public static final int actionsheet_middle_pressed = 2130837568;//drawable/actionsheet_middle_pressed
    	public static final int actionsheet_single_normal = 2130837570;//drawable/actionsheet_single_normal
    	public static final int actionsheet_single_pressed = 2130837571;//drawable/actionsheet_single_pressed
    	public static final int actionsheet_top_normal = 2130837573;//drawable/actionsheet_top_normal
    	public static final int actionsheet_top_pressed = 2130837574;//drawable/actionsheet_top_pressed
    	public static final int alert_bg = 2130837577;//drawable/alert_bg
    	public static final int alert_btn_left_pressed = 2130837578;//drawable/alert_btn_left_pressed
    	public static final int alert_btn_right_pressed = 2130837579;//drawable/alert_btn_right_pressed
    	public static final int alert_btn_single_pressed = 2130837580;//drawable/alert_btn_single_pressed
    	public static final int alertdialog_left_selector = 2130837581;//drawable/alertdialog_left_selector
    	public static final int alertdialog_right_selector = 2130837582;//drawable/alertdialog_right_selector
    	public static final int alertdialog_single_selector = 2130837583;//drawable/alertdialog_single_selector
    	public static final int android = 2130837588;//drawable/android
    	public static final int asv = 2130837596;//drawable/asv
    	public static final int asy = 2130837597;//drawable/asy
    	public static final int background_button_float = 2130837602;//drawable/background_button_float
    	public static final int background_button_rectangle = 2130837603;//drawable/background_button_rectangle
    	public static final int background_checkbox_check = 2130837605;//drawable/background_checkbox_check
    	public static final int background_checkbox_uncheck = 2130837606;//drawable/background_checkbox_uncheck
    	public static final int bg = 2130837614;//drawable/bg
    	public static final int bg_transparency_to_grey = 2130837615;//drawable/bg_transparency_to_grey
    	public static final int btn_bkg_corners = 2130837636;//drawable/btn_bkg_corners
    	public static final int btn_jiyixia = 2130837663;//drawable/btn_jiyixia
    	public static final int btn_yun_shape = 2130837721;//drawable/btn_yun_shape
    	public static final int button_text_color = 2130837729;//drawable/button_text_color
    	public static final int default_error = 2130837752;//drawable/default_error
    	public static final int default_ptr_flip = 2130837755;//drawable/default_ptr_flip
    	public static final int default_ptr_rotate = 2130837756;//drawable/default_ptr_rotate
    	public static final int delete_selector = 2130837757;//drawable/delete_selector
    	public static final int dialog_shape_bg = 2130837759;//drawable/dialog_shape_bg
    	public static final int float_button1_shadowp = 2130838645;//drawable/float_button1_shadowp
    	public static final int float_button_shadow1 = 2130838646;//drawable/float_button_shadow1
    	public static final int indicator_arrow = 2130838745;//drawable/indicator_arrow
    	public static final int indicator_bg_bottom = 2130838746;//drawable/indicator_bg_bottom
    	public static final int indicator_bg_top = 2130838747;//drawable/indicator_bg_top
    	public static final int nifty_dialog_bg = 2130838771;//drawable/nifty_dialog_bg
    	public static final int notification_bg = 2130838772;//drawable/notification_bg
    	public static final int notification_bg2 = 2130838773;//drawable/notification_bg2
    	public static final int notification_bg3 = 2130838774;//drawable/notification_bg3
    	/**
    	 * The eight progress_ frames have consecutive IDs, 2130838816 to 2130838823. This holds
    	 * because single-digit names sort in numeric order; the grid_ dimensions further down show
    	 * that a numeric suffix alone does not guarantee it.
    	 */
    	public static final int progress_1 = 2130838816;//drawable/progress_1
    	public static final int progress_2 = 2130838817;//drawable/progress_2
    	public static final int progress_3 = 2130838818;//drawable/progress_3
    	public static final int progress_4 = 2130838819;//drawable/progress_4
    	public static final int progress_5 = 2130838820;//drawable/progress_5
    	public static final int progress_6 = 2130838821;//drawable/progress_6
    	public static final int progress_7 = 2130838822;//drawable/progress_7
    	public static final int progress_8 = 2130838823;//drawable/progress_8
    	/**
    	 * radio_group_bkg (2130838832) falls in the middle of the radio_ run, between
    	 * radio_checked_right (2130838831) and radio_unchecked_default (2130838833). Checked and
    	 * unchecked variants of one position are therefore five apart, not adjacent.
    	 */
    	public static final int radio_checked_default = 2130838828;//drawable/radio_checked_default
    	public static final int radio_checked_left = 2130838829;//drawable/radio_checked_left
    	public static final int radio_checked_middle = 2130838830;//drawable/radio_checked_middle
    	public static final int radio_checked_right = 2130838831;//drawable/radio_checked_right
    	public static final int radio_group_bkg = 2130838832;//drawable/radio_group_bkg
    	public static final int radio_unchecked_default = 2130838833;//drawable/radio_unchecked_default
    	public static final int radio_unchecked_left = 2130838834;//drawable/radio_unchecked_left
    	public static final int radio_unchecked_middle = 2130838835;//drawable/radio_unchecked_middle
    	public static final int radio_unchecked_right = 2130838836;//drawable/radio_unchecked_right
    	public static final int sdl_background_dark = 2130838870;//drawable/sdl_background_dark
    	public static final int sdl_background_light = 2130838871;//drawable/sdl_background_light
    	public static final int search_clear_normal = 2130838873;//drawable/search_clear_normal
    	public static final int search_clear_pressed = 2130838874;//drawable/search_clear_pressed
    	public static final int shadow_bottom = 2130838895;//drawable/shadow_bottom
    	public static final int shadow_down = 2130838896;//drawable/shadow_down
    	public static final int shadow_left = 2130838897;//drawable/shadow_left
    	public static final int shadow_right = 2130838898;//drawable/shadow_right
    	public static final int shape_login_red = 2130838909;//drawable/shape_login_red
    	public static final int sidebar_background = 2130838926;//drawable/sidebar_background
    	public static final int skin_background = 2130838927;//drawable/skin_background
    	public static final int slt_as_ios7_cancel_bt = 2130838939;//drawable/slt_as_ios7_cancel_bt
    	public static final int slt_as_ios7_other_bt_bottom = 2130838940;//drawable/slt_as_ios7_other_bt_bottom
    	public static final int slt_as_ios7_other_bt_middle = 2130838941;//drawable/slt_as_ios7_other_bt_middle
    	public static final int slt_as_ios7_other_bt_single = 2130838942;//drawable/slt_as_ios7_other_bt_single
    	public static final int slt_as_ios7_other_bt_top = 2130838943;//drawable/slt_as_ios7_other_bt_top
    	public static final int text_indicator = 2130838957;//drawable/text_indicator
    	public static final int trans_bg = 2130838966;//drawable/trans_bg
    	
    	/**
    	 * Each actionsheet selector ID is exactly one above its pressed image.
    	 * actionsheet_bottom_pressed is 2130837565 and actionsheet_bottom_selector is 2130837566,
    	 * and the middle, single and top selectors follow the same pattern, filling gaps left in
    	 * the first block.
    	 */
    	public static final int actionsheet_bottom_selector = 2130837566;//drawable/actionsheet_bottom_selector
    	public static final int actionsheet_middle_selector = 2130837569;//drawable/actionsheet_middle_selector
    	public static final int actionsheet_single_selector = 2130837572;//drawable/actionsheet_single_selector
    	public static final int actionsheet_top_selector = 2130837575;//drawable/actionsheet_top_selector
    	public static final int btn_selected = 2130837679;//drawable/btn_selected
    	public static final int btn_unselected = 2130837705;//drawable/btn_unselected
    	
    	/**
    	 * background_button (2130837601) is one below background_button_float (2130837602) in the
    	 * first block. The background_ entries here interleave numerically with those above, so a
    	 * search by value should cover the whole class.
    	 */
    	public static final int background_button = 2130837601;//drawable/background_button
    	public static final int background_transparent = 2130837609;//drawable/background_transparent
    	public static final int btn_back = 2130837631;//drawable/btn_back
    	public static final int default_check = 2130837750;//drawable/default_check
    	public static final int background_switch_ball_uncheck = 2130837608;//drawable/background_switch_ball_uncheck
    	public static final int background_progress = 2130837607;//drawable/background_progress
    	public static final int background_checkbox = 2130837604;//drawable/background_checkbox
    }
    
    //ID

    public static final class ViewIds
    {
    	/**
    	 * View IDs, compared with View.getId() or passed to findViewById on an inflated layout.
    	 * Each value identifies a view; it is not a position or index. A lookup with an ID that
    	 * the current layout does not contain finds nothing, rather than another view.
    	 */
    	public static final int timeTV = 2131362384;
    	public static final int lLayout_bg = 2131362486;
    	public static final int lLayout_content = 2131362483;
    	public static final int messageTV = 2131362385;
    	public static final int img_line = 2131362490;
    	public static final int titleTV = 2131362383;
    	public static final int menuL = 2131362386;
    	/**
    	 * Although declared in separate places, both, disabled, manualOnly, the four pull fields,
    	 * flip, rotate, left, right, fullscreen and margin form one contiguous run from 2131361835
    	 * to 2131361847. Their order follows the text order of the names up to pullUpFromBottom.
    	 */
    	public static final int manualOnly = 2131361837;
		public static final int pullDownFromTop = 2131361838;
		public static final int pullFromEnd = 2131361839;
		public static final int pullFromStart = 2131361840;
		public static final int pullUpFromBottom = 2131361841;
    	
    	public static final int indicator = 2131362380;
    	public static final int checkmark = 2131362381;
    	public static final int message = 2131362427;
    	public static final int image = 2131361863;
    	public static final int pull_to_refresh_text = 2131362431;
    	public static final int pull_to_refresh_sub_text = 2131362432;
    	public static final int dialog_content = 2131362283;
    	/**
    	 * np1, np2 and np3 are consecutive (2131362284 to 2131362286), sitting directly after
    	 * dialog_content (2131362283).
    	 */
    	public static final int np1 = 2131362284;
    	public static final int np2 = 2131362285;
    	public static final int np3 = 2131362286;
    	public static final int ly_id = 2131362279;
    	public static final int margin = 2131361847;
    	public static final int name = 2131362171;
    	public static final int preview = 2131362366;
    	public static final int cover = 2131362378;
    	public static final int size = 2131362379;
    	public static final int grid = 2131362362;
    	public static final int footer = 2131362364;
    	public static final int category_btn = 2131362365;
    	public static final int slidingmenumain = 2131362477;
    	
    	public static final int scrollview = 2131361807;
    	/**
    	 * The three sdl__ button IDs are consecutive: negative is 2131361808, neutral 2131361809
    	 * and positive 2131361810. A caller matching a clicked view against them has to test each
    	 * field.
    	 */
    	public static final int sdl__negative_button = 2131361808;
    	public static final int sdl__neutral_button = 2131361809;
    	public static final int sdl__positive_button = 2131361810;
    	public static final int selected_view = 2131361811;
    	public static final int webview = 2131361815;
    	public static final int viewpager = 2131361814;
    	public static final int gridview = 2131361797;
    	public static final int flip = 2131361842;
    	public static final int rotate = 2131361843;
    	public static final int left = 2131361844;
    	public static final int right = 2131361845;
    	public static final int fullscreen = 2131361846;
    	public static final int bottom = 2131361851;
    	public static final int both = 2131361835;
    	public static final int none = 2131361821;
    	public static final int disabled = 2131361836;
    	public static final int all = 2131361850;

    	public static final int txt_title = 2131362481;
    	public static final int btn_back = 2131362273;
    	public static final int txt_cancel = 2131362484;
    	public static final int commit = 2131362274;
    	public static final int txt_msg = 2131362487;
    	public static final int btn_pos = 2131362491;
    	public static final int btn_neg = 2131362489;
    	public static final int dialog_title = 2131362281;
    	public static final int shape_bacground = 2131362679;
    	public static final int sLayout_content = 2131362482;
    	
    	/**
    	 * Each of the three menu blocks uses three consecutive IDs in the order container, icon,
    	 * text. menu1 is 2131362387, menuIM1 2131362388 and menuText1 2131362389, and the next
    	 * block starts at 2131362390. rootView then follows at 2131362396.
    	 */
    	public static final int menu1 = 2131362387;
    	public static final int menuText1 = 2131362389;
    	public static final int menuIM1 = 2131362388;
    	
    	public static final int menu2 = 2131362390;
    	public static final int menuText2 = 2131362392;
    	public static final int menuIM2 = 2131362391;
    	
    	public static final int menu3 = 2131362393;
    	public static final int menuText3 = 2131362395;
    	public static final int menuIM3 = 2131362394;
    	
    	public static final int rootView = 2131362396;
    	
    	public static final int iconIM = 2131362382;
    	
    	public static final int loadingImageView = 2131362275;
    	public static final int id_tv_loadingmsg = 2131362276;
    	
    	public static final int image_grid = 2131362010;
    	
    	public static final int add_view = 2131362488;
    	
    	/**
    	 * The sdl__ panel and content IDs cluster between 2131362289 and 2131362303. They are
    	 * declared in no numeric order; sdl__content is the highest and sdl__button_panel the
    	 * lowest.
    	 */
    	public static final int sdl__content = 2131362303;
    	public static final int sdl__custom = 2131362294;
    	public static final int sdl__titleDivider = 2131362302;
    	public static final int sdl__title = 2131362301;
    	public static final int sdl__message = 2131362298;
    	public static final int sdl__customPanel = 2131362293;
    	public static final int sdl__progressPanel = 2131362299;
    	public static final int sdl__contentPanel = 2131362297;
    	public static final int sdl__button_panel = 2131362289;
    	public static final int sdl__progress = 2131362300;
    	public static final int sdl__datepicker = 2131362295;
    	public static final int sdl__listview = 2131362296;
    	public static final int list_item_text = 2131362288;
    	public static final int tv_calculate = 2131362287;
    	
    	/**
    	 * dialog_horizontal_separator, dialog_button_panel and dialog_button_separator are
    	 * consecutive (2131362290 to 2131362292). They fall between list_item_text (2131362288)
    	 * and the sdl__ custom panel IDs.
    	 */
    	public static final int dialog_horizontal_separator = 2131362290;
    	public static final int dialog_button_panel = 2131362291;
    	public static final int dialog_button_separator = 2131362292;
    	public static final int dialog_back = 2131362280;
    	public static final int dialog_confirm = 2131362282;
    	
    	public static final int swipe = 2131362479;
    	public static final int update_progress = 2131362478;
    	
    	/**
    	 * spinnerImageView, message, fl_inner and the four pull_to_refresh view IDs form one
    	 * contiguous run, 2131362426 to 2131362432, although they are declared in three places.
    	 */
    	public static final int spinnerImageView = 2131362426;
    	public static final int pull_to_refresh_image = 2131362429;
    	public static final int pull_to_refresh_progress = 2131362430;
    	public static final int fl_inner = 2131362428;
    	
    	public static final int line = 2131362005;
    	
    	/**
    	 * The last view ID declared; timeline_area (2131362363) lies numerically among grid
    	 * (2131362362) and footer (2131362364).
    	 */
    	public static final int timeline_area = 2131362363;
    }
    
    //MISC. "VALUES" RESOURCES

    public static final class IntegerIds
    {
    	/**
    	 * The single field is a resource identifier, not the configured value. Its contents come
    	 * from the platform Resources at run time, so editing this number does not change the
    	 * configured value.
    	 */
    	public static final int config_newImMessageVibePattern = 2131099648;
    }

    public static final class DimenIds
    {
	    /**
	     * Dimension IDs. The size in pixels is read at run time through the platform Resources
	     * (for example getDimensionPixelSize), which also scales it for the device density. The
	     * ints here are never sizes themselves.
	     */
	    public static final int dialog_padding = 2131296330;
	    public static final int folder_cover_size = 2131296334;
	    public static final int grid_x = 2131296365;
	    public static final int triangle_dp = 2131296420;
	    public static final int grid_46 = 2131296355;
	    public static final int space_size = 2131296418;
	    
	    /**
	     * The grid_ values follow the text order of the names, not their numeric suffixes. grid_2
	     * is 2131296345, right after grid_18 (2131296344), and grid_46 (2131296355) falls between
	     * grid_45 and grid_5. So the ID for one grid size cannot be computed from another.
	     */
	    public static final int grid_1 = 2131296335;
	    public static final int grid_10 = 2131296336;
	    public static final int grid_11 = 2131296337;
	    public static final int grid_12 = 2131296338;
	    public static final int grid_13 = 2131296339;
	    public static final int grid_14 = 2131296340;
	    public static final int grid_15 = 2131296341;
	    public static final int grid_16 = 2131296342;
	    public static final int grid_17 = 2131296343;
	    public static final int grid_18 = 2131296344;
	    public static final int grid_2 = 2131296345;
	    public static final int grid_20 = 2131296346;
	    public static final int grid_26 = 2131296347;
	    public static final int grid_27 = 2131296348;
	    public static final int grid_28 = 2131296349;
	    public static final int grid_3 = 2131296350;
	    public static final int grid_4 = 2131296351;
	    public static final int grid_43 = 2131296352;
	    public static final int grid_44 = 2131296353;
	    public static final int grid_45 = 2131296354;
	    public static final int grid_5 = 2131296356;
	    public static final int grid_55 = 2131296357;
	    public static final int grid_57 = 2131296358;
	    public static final int grid_58 = 2131296359;
	    public static final int grid_6 = 2131296360;
	    public static final int grid_7 = 2131296361;
	    public static final int grid_8 = 2131296362;
	    public static final int grid_9 = 2131296363;
	    public static final int grid_90 = 2131296364;
	    public static final int header_footer_left_right_padding = 2131296366;
	    public static final int header_footer_top_bottom_padding = 2131296367;
	    /**
	     * The indicator_ dimensions are separate from the DrawableIds indicator_arrow and
	     * indicator_bg_ images. Those names are similar but the IDs belong to different resource
	     * kinds.
	     */
	    public static final int indicator_corner_radius = 2131296369;
	    public static final int indicator_internal_padding = 2131296370;
	    public static final int indicator_right_padding = 2131296371;
	    public static final int radio_button_conner_radius = 2131296415;
    }
    
    /*** LAYOUT ***/
    
    public static final class LayoutIds
    {
    	/**
    	 * Layout IDs for inflation; each trailing comment names the layout file.
    	 * LayoutIds.slidingmenumain inflates a whole layout, while ViewIds.slidingmenumain
    	 * identifies one view inside an inflated hierarchy.
    	 */
    	public static final int fragment_multi_image = 2130903173;//layout/fragment_multi_image.xml
    	public static final int list_item_camera = 2130903179;//layout/list_item_camera.xml
    	public static final int list_item_folder = 2130903180;//layout/list_item_folder.xml
    	public static final int list_item_image = 2130903181;//layout/list_item_image.xml
    	public static final int notification = 2130903182;//layout/notification.xml
    	/**
    	 * LayoutIds.notification_bg (2130903183) is a layout, while DrawableIds.notification_bg
    	 * (2130838772) is an image. Passing the layout ID where a drawable is expected would not
    	 * load this layout.
    	 */
    	public static final int notification_bg = 2130903183;//layout/notification_bg.xml
    	public static final int customprogressdialog = 2130903143;//layout/customprogressdialog.xml
    	public static final int progress_custom = 2130903193;//layout/progress_custom.xml
    	public static final int slidingmenumain = 2130903213;//layout/slidingmenumain.xml
    	public static final int view_actionsheet = 2130903218;//layout/view_actionsheet.xml
    	public static final int dialog_part_button = 2130903147;//layout/dialog_part_button.xml
    	public static final int dialog_part_button_panel = 2130903148;//layout/dialog_part_button_panel.xml
    	public static final int dialog_part_message = 2130903153;//layout/dialog_part_message.xml
    	public static final int dialog_part_title = 2130903156;//layout/dialog_part_title.xml
    	public static final int activity_default = 2130903079;//layout/activity_default.xml
    	public static final int cmp_customer_actionbar = 2130903142;//layout/cmp_customer_actionbar.xml
    	
    	public static final int dialog_list_item = 2130903146;//layout/dialog_list_item.xml
    	public static final int dialog_part_custom = 2130903150;//layout/dialog_part_custom.xml
    	public static final int dialog_part_datepicker = 2130903151;//layout/dialog_part_datepicker.xml
    	public static final int dialog_part_list = 2130903152;//layout/dialog_part_list.xml
    	public static final int pull_to_refresh_header_horizontal = 2130903194;//layout/pull_to_refresh_header_horizontal.xml
    	public static final int pull_to_refresh_header_vertical = 2130903195;//layout/pull_to_refresh_header_vertical.xml
    	/**
    	 * softupdate_progress and date_dialog have no path comment but are layout IDs in the same
    	 * range as the others, so they are used exactly like their neighbours.
    	 */
    	public static final int softupdate_progress = 2130903214;
    	public static final int dialog_part_progress = 2130903154;//layout/dialog_part_progress.xml
    	public static final int dialog_part_button_separator = 2130903149;//layout/dialog_part_button_separator.xml
    	public static final int dialog_part_timepicker = 2130903155;//layout/dialog_part_timepicker.xml
    	public static final int swipeback_layout = 2130903216;//layout/swipeback_layout.xml
    	public static final int view_alertdialog = 2130903220;//layout/view_alertdialog.xml
    	public static final int date_dialog = 2130903145;
    }
    
    /*** STRINGS ***/

    public static final class StringIds
    {
    	/**
    	 * String IDs; the text is fetched through getString or a setText overload that takes a
    	 * resource ID. The eight pull_to_refresh labels are consecutive, 2131493004 to 2131493011,
    	 * in name order.
    	 */
    	public static final int pull_to_refresh_from_bottom_pull_label = 2131493004;
    	public static final int pull_to_refresh_from_bottom_refreshing_label = 2131493005;
    	public static final int pull_to_refresh_from_bottom_release_label = 2131493006;
    	public static final int pull_to_refresh_pull_label = 2131493007;
    	public static final int pull_to_refresh_pull_label_botm = 2131493008;
    	public static final int pull_to_refresh_refreshing_label = 2131493009;
    	public static final int pull_to_refresh_release_label = 2131493010;
    	public static final int pull_to_refresh_release_label_more = 2131493011;
    	/**
    	 * app_name and dialog_close lie below the pull_to_refresh labels (2131492885 and
    	 * 2131492903), even though they are declared after them.
    	 */
    	public static final int app_name = 2131492885;
    	public static final int dialog_close = 2131492903;
	}

    /*** STYLEABLE ***/

    // Attribute arrays for custom views and the index of each attribute within its array
    public static final class StyleableIds
    {
    	/**
    	 * Each index names a position in the matching attribute array below. That position is also
    	 * the index into the TypedArray returned by obtainStyledAttributes for that array. For
    	 * example, ActionSheet_actionSheetPadding is 8, and ActionSheet[8] is 2130772008, the same
    	 * number as AttrIds.actionSheetPadding.
    	 */
    	public static final int ActionSheet_actionSheetBackground = 0;
    	public static final int ActionSheet_actionSheetPadding = 8;
    	public static final int ActionSheet_actionSheetTextSize = 11;
    	public static final int ActionSheet_cancelButtonBackground = 1;
    	public static final int ActionSheet_cancelButtonMarginTop = 10;
    	public static final int ActionSheet_cancelButtonTextColor = 6;
    	public static final int ActionSheet_otherButtonBottomBackground = 4;
    	public static final int ActionSheet_otherButtonMiddleBackground = 3;
    	public static final int ActionSheet_otherButtonSingleBackground = 5;
    	public static final int ActionSheet_otherButtonSpacing = 9;
    	public static final int ActionSheet_otherButtonTextColor = 7;
    	public static final int ActionSheet_otherButtonTopBackground = 2;
    	/**
    	 * ActionSheets_actionSheetStyle indexes the one-element ActionSheets array, so its only
    	 * valid index is 0.
    	 */
    	public static final int ActionSheets_actionSheetStyle = 0;
    	/**
    	 * The same attribute can have different indexes in different sets. border_color is index 0
    	 * in CircleImageView but index 1 in RoundedImageView, so reading the wrong constant
    	 * returns a neighbouring attribute's value.
    	 */
    	public static final int CircleImageView_border_color = 0;
    	public static final int CircleImageView_border_width = 1;
    	/**
    	 * These constants are declared alphabetically, but the indexes follow array position.
    	 * showNumberIndicator is 0 and rippleColor is 9, the last of the ten CustomAttributes
    	 * entries.
    	 */
    	public static final int CustomAttributes_animate = 7;
    	public static final int CustomAttributes_check = 5;
    	public static final int CustomAttributes_iconFloat = 6;
    	public static final int CustomAttributes_max = 1;
    	public static final int CustomAttributes_min = 2;
    	public static final int CustomAttributes_progress = 4;
    	public static final int CustomAttributes_rippleColor = 9;
    	public static final int CustomAttributes_rippleSpeed = 8;
    	public static final int CustomAttributes_showNumberIndicator = 0;
    	public static final int CustomAttributes_value = 3;
    	/**
    	 * DialogStyle covers thirteen attributes, indexes 0 to 12. dialogBackground is 0
    	 * (2130772033) and listItemSeparatorColor is 12 (2130772045), the last.
    	 */
    	public static final int DialogStyle_buttonBackgroundColorFocused = 8;
    	public static final int DialogStyle_buttonBackgroundColorNormal = 6;
    	public static final int DialogStyle_buttonBackgroundColorPressed = 7;
    	public static final int DialogStyle_buttonSeparatorColor = 5;
    	public static final int DialogStyle_buttonTextColor = 4;
    	public static final int DialogStyle_dialogBackground = 0;
    	public static final int DialogStyle_listItemColorFocused = 10;
    	public static final int DialogStyle_listItemColorNormal = 9;
    	public static final int DialogStyle_listItemColorPressed = 11;
    	public static final int DialogStyle_listItemSeparatorColor = 12;
    	public static final int DialogStyle_messageTextColor = 3;
    	public static final int DialogStyle_titleSeparatorColor = 2;
    	public static final int DialogStyle_titleTextColor = 1;
    	/**
    	 * PullToRefresh indexes run from 0 to 18 over its nineteen-element array. For example,
    	 * ptrMode is 4, and PullToRefresh[4] is 2130772078, the same number as AttrIds.ptrMode.
    	 */
    	public static final int PullToRefresh_ptrAdapterViewBackground = 16;
    	public static final int PullToRefresh_ptrAnimationStyle = 12;
    	public static final int PullToRefresh_ptrDrawable = 6;
    	public static final int PullToRefresh_ptrDrawableBottom = 18;
    	public static final int PullToRefresh_ptrDrawableEnd = 8;
    	public static final int PullToRefresh_ptrDrawableStart = 7;
    	public static final int PullToRefresh_ptrDrawableTop = 17;
    	public static final int PullToRefresh_ptrHeaderBackground = 1;
    	public static final int PullToRefresh_ptrHeaderSubTextColor = 3;
    	public static final int PullToRefresh_ptrHeaderTextAppearance = 10;
    	public static final int PullToRefresh_ptrHeaderTextColor = 2;
    	public static final int PullToRefresh_ptrListViewExtrasEnabled = 14;
    	public static final int PullToRefresh_ptrMode = 4;
    	public static final int PullToRefresh_ptrOverScroll = 9;
    	public static final int PullToRefresh_ptrRefreshableViewBackground = 0;
    	public static final int PullToRefresh_ptrRotateDrawableWhilePulling = 15;
    	public static final int PullToRefresh_ptrScrollingWhileRefreshingEnabled = 13;
    	public static final int PullToRefresh_ptrShowIndicator = 5;
    	public static final int PullToRefresh_ptrSubHeaderTextAppearance = 11;
    	/**
    	 * Index 0 of RoundedImageView is 16843037, which is not among the AttrIds values in this
    	 * class. The five attributes that are in AttrIds therefore start at index 1, shifting
    	 * every later index by one compared with CircleImageView.
    	 */
    	public static final int RoundedImageView_android_scaleType = 0;
    	public static final int RoundedImageView_border_color = 1;
    	public static final int RoundedImageView_border_width = 2;
    	public static final int RoundedImageView_corner_radius = 3;
    	public static final int RoundedImageView_mutate_background = 4;
    	public static final int RoundedImageView_oval = 5;
    	/**
    	 * SlidingMenu covers fourteen attributes, indexes 0 to 13, from mode (2130772108) to
    	 * selectorDrawable (2130772121). The constants here are listed alphabetically.
    	 */
    	public static final int SlidingMenu_behindOffset = 3;
    	public static final int SlidingMenu_behindScrollScale = 5;
    	public static final int SlidingMenu_behindWidth = 4;
    	public static final int SlidingMenu_fadeDegree = 11;
    	public static final int SlidingMenu_fadeEnabled = 10;
    	public static final int SlidingMenu_mode = 0;
    	public static final int SlidingMenu_selectorDrawable = 13;
    	public static final int SlidingMenu_selectorEnabled = 12;
    	public static final int SlidingMenu_shadowDrawable = 8;
    	public static final int SlidingMenu_shadowWidth = 9;
    	public static final int SlidingMenu_touchModeAbove = 6;
    	public static final int SlidingMenu_touchModeBehind = 7;
    	public static final int SlidingMenu_viewAbove = 1;
    	public static final int SlidingMenu_viewBehind = 2;
    	/**
    	 * StyledDialogs has three entries. Title style is index 1 and message style index 2,
    	 * matching the numeric order of the AttrIds sdlTitleTextStyle and sdlMessageTextStyle
    	 * values.
    	 */
    	public static final int StyledDialogs_sdlDialogStyle = 0;
    	public static final int StyledDialogs_sdlMessageTextStyle = 2;
    	public static final int StyledDialogs_sdlTitleTextStyle = 1;
    	/**
    	 * edge_size is index 0 and edge_flag index 1, because edge_size's attribute number
    	 * (2130772129) is the lower of the two.
    	 */
    	public static final int SwipeBackLayout_edge_flag = 1;
    	public static final int SwipeBackLayout_edge_size = 0;
    	public static final int SwipeBackLayout_shadow_bottom = 4;
    	public static final int SwipeBackLayout_shadow_left = 2;
    	public static final int SwipeBackLayout_shadow_right = 3;

    	/**
    	 * Each array lists its attribute numbers in ascending order, and each index constant above
    	 * relies on that position. Inserting, removing or reordering an element shifts every later
    	 * index. Each array's length equals the number of index constants with its prefix; here
    	 * twelve. These arrays are read at run time, unlike the int constants that callers copy.
    	 */
    	public static final int[] ActionSheet = {2130772000, 2130772001, 2130772002, 2130772003, 2130772004, 2130772005, 2130772006,
    			2130772007, 2130772008, 2130772009, 2130772010, 2130772011};
    	/**
    	 * A single-element set; its only value matches AttrIds.actionSheetStyle.
    	 */
    	public static final int[] ActionSheets = {2130772012};
    	/**
    	 * Two elements, matching AttrIds.border_color and AttrIds.border_width in that order.
    	 */
    	public static final int[] CircleImageView = {2130771969, 2130771970};
    	/**
    	 * Ten elements covering 2130772023 to 2130772032 without gaps.
    	 */
    	public static final int[] CustomAttributes = {2130772023, 2130772024, 2130772025, 2130772026, 2130772027, 2130772028,
    			2130772029, 2130772030, 2130772031, 2130772032};
    	/**
    	 * Thirteen elements covering 2130772033 to 2130772045 without gaps.
    	 */
    	public static final int[] DialogStyle = {2130772033, 2130772034, 2130772035, 2130772036, 2130772037, 2130772038, 2130772039,
    			2130772040, 2130772041, 2130772042, 2130772043, 2130772044, 2130772045};
    	/**
    	 * Nineteen elements covering 2130772074 to 2130772092 without gaps.
    	 */
    	public static final int[] PullToRefresh = {2130772074, 2130772075, 2130772076, 2130772077, 2130772078, 2130772079,
    			2130772080, 2130772081, 2130772082, 2130772083, 2130772084, 2130772085, 2130772086, 2130772087,
    			2130772088, 2130772089, 2130772090, 2130772091, 2130772092};
    	/**
    	 * Six elements; the first is the one value not found in AttrIds, and it stays first
    	 * because it is the smallest.
    	 */
    	public static final int[] RoundedImageView = {16843037, 2130771969, 2130771970, 2130772093, 2130772094, 2130772095};
    	/**
    	 * Fourteen elements covering 2130772108 to 2130772121 without gaps.
    	 */
    	public static final int[] SlidingMenu = {2130772108, 2130772109, 2130772110, 2130772111, 2130772112, 2130772113, 2130772114,
    			2130772115, 2130772116, 2130772117, 2130772118, 2130772119, 2130772120, 2130772121};
    	/**
    	 * Three elements covering 2130772126 to 2130772128.
    	 */
    	public static final int[] StyledDialogs = {2130772126, 2130772127, 2130772128};
    	/**
    	 * Five elements covering 2130772129 to 2130772133. These match AttrIds.edge_size through
    	 * AttrIds.shadow_bottom in numeric order.
    	 */
    	public static final int[] SwipeBackLayout = {2130772129, 2130772130, 2130772131, 2130772132, 2130772133};
    }
}
