package com.alnotec.chat;

import com.alnotec.model.Contact2;

import java.util.Comparator;

public class ConversationComparator implements Comparator {
	/**
	 * 将@和#分别放在排列顺序的前后位置
	 */
	public int compareConversations(Contact2 c1, Contact2 c2) {
		// Returns 0 for equal keys; else -1 when c1 is "@" or c2 is "#", and 1 when c1 is "#" or c2
		// is "@"; otherwise keys compare in string order.
		if (c1.getSortKey().equals(c2.getSortKey())) {
			return 0;
		}
		if (!c1.getSortKey().equals("@") && !c2.getSortKey().equals("#")) {
			if(!c1.getSortKey().equals("#")&&!c2.getSortKey().equals("@")){
				return c1.getSortKey().compareTo(c2.getSortKey());
			}else {
				return 1;
			}
		} else {
			return -1;
		}
	}

	@Override
	public int compare(Object o1, Object o2) {
		return compareConversations((Contact2) o1, (Contact2) o2);
	}
}
