package com.belvaren.tts.bean;

//点赞的人
public class PraiseUserBean {
	private String user_id;
	private String user_name;

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getUser_name() {
		return user_name;
	}

	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}

	// A like is the same like when it is by the same user name (lists remove it by a new bean).
	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (!(o instanceof PraiseUserBean)) return false;
		String other = ((PraiseUserBean) o).user_name;
		return user_name == null ? other == null : user_name.equals(other);
	}

	@Override
	public int hashCode() {
		return user_name == null ? 0 : user_name.hashCode();
	}
}
