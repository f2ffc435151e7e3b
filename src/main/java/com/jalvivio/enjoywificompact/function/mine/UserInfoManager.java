package com.jalvivio.enjoywificompact.function.mine;

/**
 * Requests about the user: version check, feedback, statistics and connection records.
 */
public class UserInfoManager {

	/**
	 * The signed-in user; access_token goes with the requests of the points pages.
	 */
	public static class UserInfo extends com.jalvivio.enjoywificompact.db.bean.UserInfo {
		public String access_token;
	}
}
