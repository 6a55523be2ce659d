/*
 * Package-private holder for one ranking record's fields, with no behaviour.
 */
package jp.brironor.net.entity;

class UserRank2 {
	String id;
	String nickName;
	int lev;
	int exp;
	String createTime;
	String currentTime;
	String upgradeTime;
	int rank;
	int isFake;
}
