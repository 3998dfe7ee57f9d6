package com.draritor.ownNgobrol2.module.belibayarwebview.utils;

public class StringUtils {
    public static String removeFirstCharacter(String param){
        String result = "";


     // Throws for null or an empty string; a single character gives "".
     result = param.substring(1);
     return result;
    }
}
