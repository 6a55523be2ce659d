/*
 * Package-private holder for one ranking row: nickname, level and rank.
 */
package jp.brironor.net.entity;

class UserRank {
	String nickName;
	int lev;
	int rank;
}
