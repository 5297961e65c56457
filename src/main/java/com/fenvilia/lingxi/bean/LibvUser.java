/*
 * Stores the signed-in user's fields in the "libvUser" preference file and resets them on logout,
 * also switching off feature flags in "libvSettings". Each file is reached through its own
 * SharedPrefsEditor: getters read its preferences with an empty or -1 default, and every setter
 * puts one value and commits it at once. The static application must be set before the first
 * instance is built, which Libv.onCreate does.
 */
package com.fenvilia.lingxi.bean;

import app.util.Logger;

import android.app.Application;

import app.animation.SharedPrefsEditor;

public class LibvUser{ 
    /**
     * Read by the constructor, so it must be assigned before any LibvUser is created.
     */
    public static Application application;
    private final SharedPrefsEditor sharePreferenceUtils,sharePreferenceSettings;

	public LibvUser(){
        sharePreferenceUtils = new SharedPrefsEditor(application,"libvUser");
        sharePreferenceSettings = new SharedPrefsEditor(application,"libvSettings");
    }

    /**
     * Logged in means the stored "un" value is non-empty; with no key saved, the default "" makes
     * this false, and the setUsername("") call in logOut returns it to false.
     */
    public boolean isLogin(){
        String s = sharePreferenceUtils.preferences.getString("un","");
        if (s == null) s = "";
        Logger.checkNotNullParameter("用户"+s, "s");
        return !s.contentEquals("");
    }
    public String getUsername(){
        String s = sharePreferenceUtils.preferences.getString("un","");
        if (s == null) s = "";
        return s;
    }
    /**
     * Returns -1 when nothing was stored, the same value logOut writes back, so callers can treat
     * -1 as no record.
     */
    public int getPunch(){
        int i = sharePreferenceUtils.preferences.getInt("Punch",-1);
        return i;
    }
    public void setPunch(int i){
        sharePreferenceUtils.editor.putInt("Punch",i);
        sharePreferenceUtils.editor.commit();
    }
    public String getPunchTime(){
        String s = sharePreferenceUtils.preferences.getString("punchTime","");
        if (s == null) s = "";
        return s;
    }
    public void setPunchTime(String s){
        sharePreferenceUtils.editor.putString("punchTime",s);
        sharePreferenceUtils.editor.commit();
    }
    public String getTime(){
        String s = sharePreferenceUtils.preferences.getString("Time","");
        if (s == null) s = "";
        return s;
    }
    public void setTime(String s){
        sharePreferenceUtils.editor.putString("Time",s);
        sharePreferenceUtils.editor.commit();
    }
    public void setUsername(String un){
        sharePreferenceUtils.editor.putString("un",un);
        sharePreferenceUtils.editor.commit();
    }
    public String getCode() {
        String s = sharePreferenceUtils.preferences.getString("code","");
        if (s == null) s = "";
        return s;
    }
    public void setCode(String code){
        sharePreferenceUtils.editor.putString("code", code);
        sharePreferenceUtils.editor.commit();
    }
    public String getEmail() {
        String s = sharePreferenceUtils.preferences.getString("Email","");
        if (s == null) s = "";
        return s;
    }
    public void setEmail(String Email){
        sharePreferenceUtils.editor.putString("Email", Email);
        sharePreferenceUtils.editor.commit();
    }

    public String getVIP() {
        String s = sharePreferenceUtils.preferences.getString("VIP","");
        if (s == null) s = "";
        Logger.checkNotNullParameter("isVIP:"+s, "s");
        return s;
    }
    public void setVIP(String s){
        sharePreferenceUtils.editor.putString("VIP",s);
        sharePreferenceUtils.editor.commit();
    }

    public String getObjectId(){
        String s = sharePreferenceUtils.preferences.getString("ObjectId","");
        if (s == null) s = "";
        return s;
    }

    public void setObjectId(String s){
        sharePreferenceUtils.editor.putString("ObjectId",s);
        sharePreferenceUtils.editor.commit();
    }

    /**
     * Resets VIP, username, time, punch time and object id to "" and Punch to -1, so each of those
     * getters reads as if nothing had been saved; code and Email keep their values. closeFun then
     * turns the settings flags off.
     */
    public void logOut(){
        setVIP("");
        setUsername("");
        setTime("");
        setPunchTime("");
        setObjectId("");
        setPunch(-1);
        closeFun();
    }

    /**
     * Writes false to five flags in libvSettings with a commit after each; with ttf_total false,
     * Libv.onCreate applies the default typeface on the next start instead of the stored font
     * file.
     */
    public void closeFun(){
        sharePreferenceSettings.editor.putBoolean("fast",false);
        sharePreferenceSettings.editor.commit();
        sharePreferenceSettings.editor.putBoolean("record_dialog",false);
        sharePreferenceSettings.editor.commit();
        sharePreferenceSettings.editor.putBoolean("auto_load",false);
        sharePreferenceSettings.editor.commit();
        sharePreferenceSettings.editor.putBoolean("ttf_total",false);
        sharePreferenceSettings.editor.commit();
        sharePreferenceSettings.editor.putBoolean("notification_record",false);
        sharePreferenceSettings.editor.commit();
    }
}
