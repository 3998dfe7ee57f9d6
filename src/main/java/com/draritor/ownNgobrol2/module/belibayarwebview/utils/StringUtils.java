/*
 * Returns param without its first character; a null or empty param throws.
 */
package com.draritor.ownNgobrol2.module.belibayarwebview.utils;

public class StringUtils {
    public static String removeFirstCharacter(String param){
     return param.substring(1);
    }
}
