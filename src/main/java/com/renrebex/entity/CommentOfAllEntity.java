/*
 * Groups the comments under one commented object: comment_type and object_id identify that object,
 * and comment_list holds its CommentList entries. The outer class is not Serializable, but
 * CommentList is, and because it is a static nested class it serializes without needing any
 * enclosing instance.
 */
package com.renrebex.entity;

import java.io.Serializable;
import java.util.List;

public class CommentOfAllEntity {

    /**
     * Both comment_type and object_id are ints, so they read 0 when never set.
     */
    private int comment_type;

    public int getComment_type() {
        return comment_type;
    }

    public void setComment_type(int comment_type) {
        this.comment_type = comment_type;
    }

    private int object_id;

    public int getObject_id() {
        return object_id;
    }

    public void setObject_id(int object_id) {
        this.object_id = object_id;
    }

    /**
     * Stored by reference and null until set, so callers need a null check before iterating.
     */
    private List<CommentList> comment_list;

    public List<CommentList> getComment_list() {
        return comment_list;
    }

    public void setComment_list(List<CommentList> comment_list) {
        this.comment_list = comment_list;
    }

    public static class CommentList implements Serializable{
		private static final long serialVersionUID = 1L;

        /**
         * An int, unlike the String fields beside it; it reads 0 until set.
         */
        private int create_time;

        public int getCreate_time() {
            return create_time;
        }

        public void setCreate_time(int create_time) {
            this.create_time = create_time;
        }

        private String content;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        /**
         * The reviewer_* fields describe the reviewer and are plain Strings stored as given.
         */
        private String reviewer_icon_url;

        public String getReviewer_icon_url() {
            return reviewer_icon_url;
        }

        public void setReviewer_icon_url(String reviewer_icon_url) {
            this.reviewer_icon_url = reviewer_icon_url;
        }

        private String reviewer_nickname;

        public String getReviewer_nickname() {
            return reviewer_nickname;
        }

        public void setReviewer_nickname(String reviewer_nickname) {
            this.reviewer_nickname = reviewer_nickname;
        }

        private String reviewer_city;

        public String getReviewer_city() {
            return reviewer_city;
        }

        public void setReviewer_city(String reviewer_city) {
            this.reviewer_city = reviewer_city;
        }
    }

}
