package com.telriren.android.bugly.sorting;

final class FileNameParser {

    private FileNameParser() {
    }

    /**
     * The sort key of a file name is the first run of digits in it, such as the time stamp in
     * "crash_1700000000000.log". A name without digits, or with a run too long for a long, gives 0.
     */
    static long parseSortKey(String name) {
        int start = 0;
        while (start < name.length() && !Character.isDigit(name.charAt(start))) {
            start++;
        }
        int end = start;
        while (end < name.length() && Character.isDigit(name.charAt(end))) {
            end++;
        }
        try {
            return start < end ? Long.parseLong(name.substring(start, end)) : 0L;
        } catch (NumberFormatException e) {
            return 0L;
        }
    }
}
