/*
 * Throws IllegalArgumentException with a message built by String.format from format and args.
 */
package com.mobile.videonews.li.sdk.net.okhttp;

public class ArgumentChecks {

   public static void throwIllegalArgument(String format,Object... args){

       throw new IllegalArgumentException(String.format(format,args));
   }

}
