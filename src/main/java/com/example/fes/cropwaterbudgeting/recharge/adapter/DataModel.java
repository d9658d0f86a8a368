package com.example.fes.cropwaterbudgeting.recharge.adapter;

/**
 * One saved form in the saved_form list: its name, its cwb_survey_4 id (shown as the type line),
 * its formflag and the screen it continues at.
 */
public class DataModel {

    String name;
    String type;
    String flag;
    String nextActivity;

    public DataModel(String name, String type, String flag, String nextActivity) {
        this.name = name;
        this.type = type;
        this.flag = flag;
        this.nextActivity = nextActivity;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public String getFlag() {
        return flag;
    }

    public String getnextActivity() {
        return nextActivity;
    }
}
