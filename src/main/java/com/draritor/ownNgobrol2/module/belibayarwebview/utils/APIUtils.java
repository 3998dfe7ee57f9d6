/*
 * Checks with org.json whether a string begins with a readable JSON value and prints whether it is
 * an object or an array; a JSONException is printed and the method returns false.
 */
package com.draritor.ownNgobrol2.module.belibayarwebview.utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class APIUtils {
    public static boolean isJsonValid(String str){
        boolean valid = false;
        try{



            Object json = new JSONTokener(str).nextValue();

            if (json instanceof JSONObject){
                //you have an object
                System.out.println("you have an object");
            }else if(json instanceof JSONArray){
                //you have an array
                System.out.println("you have an array");
            }

            // This is reached for any value type, so a bare number or a quoted string also returns
            // true.
            valid = true;


        }catch (JSONException e){
            e.printStackTrace();
        }

        return valid;

    }

}
