/*
 * Holds one game event as mutable fields, each set by its own setter with no check or conversion.
 * Type and role level are text, while server and task IDs are ints and the creation time a long,
 * so a reader parses or compares each field in its own way.
 */
package com.welraro.track;

/**
 * One "upload" from the game (UnityAndroidSever.parseGameData fills it). type is the event number
 * as text ("7" enter game, "2"/"3" update start/finish, "11" role create...); fields the JSON did
 * not reach stay null or 0.
 */
public class UserExtraData {

    /**
     * The type is held as text, so it is compared with equals: "7" and "07" count as different
     * values.
     */
    private String type;
    private String roleID;
    private String roleName;
    private String roleLevel;
    private int serverID;
    private String serverName;
    private long roleCreateTime;
    /**
     * The eventData is raw JSON text, kept unparsed. JsonTool.jsonEvenData reads one key from it
     * and returns null when the text is not a JSON object.
     */
    private String eventData;
    private int task_id;
    private String task_name;
    private String vipLevel;
    private String accID;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getRoleID() {
        return roleID;
    }

    public void setRoleID(String roleID) {
        this.roleID = roleID;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public int getServerID() {
        return serverID;
    }

    public void setServerID(int serverID) {
        this.serverID = serverID;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setRoleCreateTime(long roleCreateTime) {
        this.roleCreateTime = roleCreateTime;
    }

    public String getEventData() {
        return eventData;
    }

    public void setEventData(String eventData) {
        this.eventData = eventData;
    }

    public void setTask_id(int task_id) {
        this.task_id = task_id;
    }

    public void setTask_name(String task_name) {
        this.task_name = task_name;
    }

    public void setVipLevel(String vipLevel) {
        this.vipLevel = vipLevel;
    }

    public String getAccID() {
        return accID;
    }

    public void setAccID(String accID) {
        this.accID = accID;
    }

}
