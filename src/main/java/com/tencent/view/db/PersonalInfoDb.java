/*
 * Describes the local table for personal profile records: its name, its column names and the
 * matching column types. FIELD_NAMES and FIELD_TYPES are parallel arrays of 32 entries each, so
 * the type at index i belongs to the column at index i. The first entry is the integer
 * auto-increment key and every other entry is VARCHAR. Column holds the name strings the util
 * classes use as ContentValues keys, in selections and in cursor lookups. PersonalInfoDBUtil
 * passes FIELD_NAMES as the projection whenever it queries the table.
 */
package com.tencent.view.db;

public class PersonalInfoDb {
    //数据库的表名
    public static final String TB_NAME = "AaPersonalInfo";
    // 数据库列名
    public static final String[] FIELD_NAMES = {
            Column.ID, Column.u_school, Column.u_major, Column.u_telephone,
            Column.u_mobile, Column.u_mobile_v, Column.u_email, Column.u_email_v,
            Column.u_qq, Column.u_qq_v,Column.u_sex,Column.u_nickname,
            Column.u_birthday,Column.u_avtar, Column.u_local, Column.u_from,
            Column.u_interest,Column.u_language,Column.u_signlang,Column.u_frdsay,
            Column.u_constellation,Column.u_bloodtype,Column.u_selfsay,
            Column.u_likehere,Column.u_likecomm,Column.user_id, Column.u_clientpf,
            Column.FIELD1, Column.FIELD2, Column.FIELD3, Column.FIELD4, Column.FIELD5,
    };
    /**
     * Must stay in step with FIELD_NAMES: adding, removing or moving an entry in one array but not
     * the other shifts every later type onto the wrong column name. Only id is numeric, so phone
     * numbers, QQ numbers, the _v flags and user_id are all stored as text.
     */
    public static final String[] FIELD_TYPES = {
        "INTEGER PRIMARY KEY AUTOINCREMENT", "VARCHAR", "VARCHAR", "VARCHAR",
        "VARCHAR", "VARCHAR", "VARCHAR", "VARCHAR",
        "VARCHAR", "VARCHAR", "VARCHAR","VARCHAR",
        "VARCHAR","VARCHAR", "VARCHAR", "VARCHAR",
        "VARCHAR", "VARCHAR", "VARCHAR", "VARCHAR",
        "VARCHAR", "VARCHAR", "VARCHAR","VARCHAR",
        "VARCHAR","VARCHAR", "VARCHAR", "VARCHAR",
        "VARCHAR", "VARCHAR", "VARCHAR", "VARCHAR",
    };

    /**
     * Holds name constants only. The class is not static, but every member is a static final
     * String, so callers read them as PersonalInfoDb.Column.X without an instance. The u_ prefix
     * is on the Java names only, not on the column strings. The from column is named from_ because
     * FROM is a reserved SQL word.
     */
    public final class Column {
    	//数据库id
        public static final String ID = "id";
        //学校
        public static final String u_school = "school";
        //专业
        public static final String u_major= "major";
        //商务电话
        public static final String u_telephone = "telephone";
        //手机
        public static final String u_mobile= "mobile";
        //手机激活状态
        public static final String u_mobile_v="mobile_v";
        //邮箱
        public static final String u_email= "email";
        //邮箱激活状态
        public static final String u_email_v= "email_v";
        //qq
        public static final String u_qq= "qq";
        //qq激活状态
        public static final String u_qq_v= "qq_v";
        //性别
        public static final String u_sex= "sex";
        //昵称
        public static final String u_nickname= "nickname";
        //生日
        public static final String u_birthday= "birthday";
        //头像
        public static final String u_avtar="avtar";
        //所在地
        public static final String u_local= "local";
        //联系人来源
        public static final String u_from="from_";
        //兴趣爱好
        public static final String u_interest="interest";
        //语言能力
        public static final String u_language="language";
        //标签
        public static final String u_signlang="signlang";
        //可讨论的话题
        public static final String u_frdsay= "frdsay";
        //星座
        public static final String u_constellation= "constellation";
        //血型
        public static final String u_bloodtype= "bloodtype";
        //自我描述
        public static final String u_selfsay="selfsay";
        //个人住址
        public static final String u_likehere= "likehere";
        //公司
        public static final String u_likecomm="likecomm";
        //用户id
        public static final String user_id="user_id";
        //用户客户端平台
        public static final String u_clientpf="clientpf";
        //自定义属性字段
        public static final String FIELD1 = "field1";
        /**
         * field1 to field5 are spare columns: savePersonalInfos fills each with an empty string,
         * updatePersonalInfos never writes them and getById never reads them.
         */
        public static final String FIELD2 = "field2";
        public static final String FIELD3 = "field3";
        public static final String FIELD4 = "field4";
        public static final String FIELD5 = "field5";
    }
}
