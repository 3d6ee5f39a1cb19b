/*
 * Records, from the current locale's country code, whether the device is set to the US or Canada
 * or to one of a fixed list of European codes. initRegion must be called before the static
 * getters, which otherwise return false. Both sides are lowercased, so the comparison ignores
 * case.
 */
package com.bramerel.editor.makeup.face.process;

import android.content.Context;

public class RegionChecker {

    private static boolean inUsOrCanada;
    private static boolean inEurope;

    private static boolean isEuropeanCountry(Context context) {
        String[] europeCode = {
                "FI","SE","NO","IS","DK","","EE","LV","LT","BY","RU","UA","MD","PL","CS","SK","HU","DE",
                "AT","CH","LI","GB","IE","NL","BE","LU","FR","MC","RO","BG","","","AL","GR","SI","",
                "","IT","","SM","MT","ES","PT","AD"};
        String curCountryCode = context.getResources().getConfiguration().locale.getCountry().toLowerCase();
        for (int i = 0; i < europeCode.length; i++) {
            // An empty country code never counts as European.
            if (!curCountryCode.isEmpty() && curCountryCode.equals(europeCode[i].toLowerCase()))
                return true;
        }

        return false;
    }

    private static boolean isUsOrCanadaCountry(Context context) {
        String[] usCanadaCode = {"US", "CA"};
        String curCountryCode = context.getResources().getConfiguration().locale.getCountry().toLowerCase();
        for (int i = 0; i < usCanadaCode.length; i++) {
            if (curCountryCode.equals(usCanadaCode[i].toLowerCase()))
                return true;
        }

        return false;
    }

    public static void initRegion(Context context) {
        inUsOrCanada = isUsOrCanadaCountry(context);
        // When the country is US or Canada the European check is skipped, so inEurope keeps its
        // earlier value.
        if (inUsOrCanada)
            return;

        inEurope = isEuropeanCountry(context);
    }

    public static boolean isEuropean() {
        return inEurope;
    }

    public static boolean isUsOrCanada() {
        return inUsOrCanada;
    }
}
