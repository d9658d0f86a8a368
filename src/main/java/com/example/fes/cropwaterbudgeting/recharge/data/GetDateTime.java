package com.example.fes.cropwaterbudgeting.recharge.data;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Current date and time as text: datetime() for time stamps that end up in form and file names,
 * datetime_datecreated() for the datecreated column sent to the server.
 */
public class GetDateTime {

    public String datetime() {
        return new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
    }

    public String datetime_datecreated() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date());
    }
}
