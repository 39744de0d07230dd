/*
 * Holds one dynamic post as public String fields. The counts are kept as text, not numbers.
 */
package com.renrebex.discover.entity;

public class EntityDynamic {
    public String nickname;//姓名
    public String icon_url;
    public String dynamic_id;
    public String content;
    public String file_url;
    public String file_type;
    public String user_account;

    /**
     * These counts are strings, so any arithmetic on them needs parsing first.
     */
    public String file_num;
    public String comment_num;
    public String like_num;

    public String ad_flag;

}
