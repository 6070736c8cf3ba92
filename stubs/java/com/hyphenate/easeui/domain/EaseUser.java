// Stand-in for EaseUI's EaseUser (this app's customised one: uid, IM id, avatar, state and tel).
package com.hyphenate.easeui.domain;

import android.icu.text.Transliterator;
import android.os.Build;

public class EaseUser {
    private final String username;
    private String nick;
    private String uid;
    private String avatar;
    private String imid;
    private String state;
    private String tel;
    private String initialLetter;

    public EaseUser(String username) {
        this.username = username;
    }

    /**
     * A friend: the user name is the IM id.
     */
    public EaseUser(String uid, String nickname, String avatar, String imid) {
        this(imid);
        this.uid = uid;
        this.nick = nickname;
        this.avatar = avatar;
        this.imid = imid;
    }

    /**
     * An address-book entry, which has no IM id: the user name is the nickname.
     */
    public EaseUser(String uid, String nickname, String avatar, String state, String tel) {
        this(nickname);
        this.uid = uid;
        this.nick = nickname;
        this.avatar = avatar;
        this.state = state;
        this.tel = tel;
    }

    public String getUsername() {
        return username;
    }

    /**
     * The nickname, else the user name, never null.
     */
    public String getNick() {
        if (nick != null) {
            return nick;
        }
        return username == null ? "" : username;
    }

    public String getNickname() {
        return getNick();
    }

    public String getUid() {
        return uid;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getImid() {
        return imid;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getTel() {
        return tel;
    }

    /**
     * "A".."Z" from the nick's first letter (Chinese by its pinyin, on Android 10 and later),
     * "#" for anything else.
     */
    public String getInitialLetter() {
        if (initialLetter == null) {
            String first = getNick().isEmpty() ? "" : getNick().substring(0, 1);
            if (Build.VERSION.SDK_INT >= 29 && !first.isEmpty()) {
                first = Transliterator.getInstance("Han-Latin; Latin-ASCII").transliterate(first);
            }
            char c = first.isEmpty() ? '#' : Character.toUpperCase(first.charAt(0));
            initialLetter = c >= 'A' && c <= 'Z' ? String.valueOf(c) : "#";
        }
        return initialLetter;
    }
}
