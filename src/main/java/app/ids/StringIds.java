/*
 * Static holders of Android resource ids for other code to read: string ids stored as literal
 * integers, and player-related layout ids taken from R.layout. The fields are public and not
 * final, so any code can reassign them, and later readers see the new value.
 */
package app.ids;

import com.norletor.mahak.R;

public abstract class StringIds {
    /**
     * These literal ids are used as they are, so they must match the resources compiled into the
     * app.
     */
    public static int stringIdA = 2131558588;
    public static int stringIdB = 2131558589;
    public static int stringIdC = 2131558594;
    public static int stringIdD = 2131558595;
    public static int stringIdE = 2131558597;
    public static int stringIdF = 2131558603;
    public static int stringIdG = 2131558604;
    public static int stringIdH = 2131558605;

    public static int stringIdI = 2131558619;
    public static int stringIdJ = 2131558622;

    public static int stringIdK = 2131558629;
    public static int stringIdL = 2131558630;
    public static int stringIdM = 2131558632;
    public static int stringIdN = 2131558633;

    public static int stringIdO = 2131558636;
    public static int stringIdP = 2131558639;
    public static int stringIdQ = 2131558640;

    public static int stringIdR = 2131558642;
    public static int stringIdS = 2131558646;
    public static int stringIdT = 2131558647;

    public static int activityPlayerLayout = R.layout.activity_player_layout;
    public static int dialogPlayerLayout = R.layout.dialog_player_layout;
    public static int playerControls = R.layout.player_controls;
    public static int playerLayout = R.layout.player_layout;
    public static int voiceItemControlLayout = R.layout.voice_item_control_layout;
}
