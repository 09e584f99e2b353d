/*
 * Holds the user data that the reply handlers read from the userId, userName, nickName, password,
 * level, amount and newUser tags. Wrapper fields stay null until their tag arrives, while newUser
 * defaults to false. Because the handlers use Boolean.valueOf, newUser becomes true only for text
 * equal to true ignoring case.
 */
package com.zenletix.reader.library.ui.android.parser;

public class UserInfo {
	private String uid;
	private Long id;
	private String userName;
	private String nickName;
	private String password;
	private Integer level;
	private Long amount;
	private boolean newUser;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}
	public String getUserName() {
		return userName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public void setNickName(String nickName) {
		this.nickName = nickName;
	}
	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setLevel(Integer level) {
		this.level = level;
	}

	public void setAmount(Long amount) {
		this.amount = amount;
	}

	public boolean isNewUser() {
		return newUser;
	}

	public void setNewUser(boolean newUser) {
		this.newUser = newUser;
	}

	@Override
	public String toString() {
		return "User [uid=" + uid + ", id=" + id + ", userName=" + userName + ", nickName=" + nickName + ", passowrd="
				+ password + ", level=" + level + ", amount=" + amount + ", newUser=" + newUser + "]";
	}
	
	
}
