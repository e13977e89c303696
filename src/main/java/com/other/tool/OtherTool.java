/*
 * Resolves a string resource ID to its text through the given Context.
 */
package com.other.tool;

import android.content.Context;

public class OtherTool {

    public static String getXmlString(Context context, int res) {//根据ID读取字符串资源
        return context.getString(res);
    }

}
