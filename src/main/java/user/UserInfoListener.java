/*
 * Receives the result of UserSession.requestInitInfo: three version numbers, the refreshed user
 * and the server's message list.
 */
package user;

import java.util.List;

public interface UserInfoListener {
    void onInitInfo(int donumberversion, int coinversion, int columnistversion, User user, List<String> msglist);
}
