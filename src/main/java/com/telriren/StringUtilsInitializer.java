package com.telriren;

/**
 * Made once when StringUtils loads; it holds nothing.
 */
final class StringUtilsInitializer {
}
