// Stand-in for opensource.jpinyin's PinyinHelper (this package is not served by Maven Central): hands on to the
// same library under its served name, com.github.stuxuhai:jpinyin.
package opensource.jpinyin;

public final class PinyinHelper {

    /** The first letters of the pinyin of each character, e.g. "和平" gives "hp". */
    public static String getShortPinyin(String str) {
        return com.github.stuxuhai.jpinyin.PinyinHelper.getShortPinyin(str);
    }
}
