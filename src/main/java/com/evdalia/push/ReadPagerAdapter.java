/*
 * Supplies a pager with one ReadFragment per page, all sharing one list of Articles. getCount
 * reports the length given to the constructor rather than the list's size, and the pager asks
 * getItem only for positions below that count. getItem hands each new fragment its own position
 * and the same list reference, so every page receives the whole list plus the index it stands for.
 */
package com.evdalia.push;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

import taldenor.Articles;

public class ReadPagerAdapter extends FragmentPagerAdapter{

	/**
	 * Held by reference and passed unchanged to every fragment; nothing in this adapter modifies
	 * it.
	 */
	private ArrayList<Articles> parser;
	/**
	 * Page count returned by getCount, fixed at construction and not checked against parser's
	 * size, so a value of 5 with a 3-item list still reports 5 pages.
	 */
	private int length;
	
	public ReadPagerAdapter(FragmentManager fm,ArrayList<Articles> p,int l) {
		super(fm);
		this.parser = p;
		this.length = l;
		
	}

	/**
	 * FragmentPagerAdapter calls this only when no fragment for the position is held yet. Each index
	 * maps to a ReadFragment with the same index.
	 */
	@Override
	 public Fragment getItem(int index) {
		Fragment i = null ;
		// Every case, 0 through 39 and default alike, yields ReadFragment(index, parser): index 7
		// gives ReadFragment(7, parser), and index 40 reaches default with the same outcome.
		switch (index) {
		case 0:
			i = new ReadFragment(0,parser); 
			break;
		case 1:
			i = new ReadFragment(1,parser);
			break;
		case 2:
			i = new ReadFragment(2,parser);
			break;
		case 3:
			i = new ReadFragment(3,parser);
			break;
		case 4:
			i = new ReadFragment(4,parser);
			break;
		case 5:
			i = new ReadFragment(5,parser);
			break;
		case 6:
			i = new ReadFragment(6,parser);
			break;
		case 7:
			i = new ReadFragment(7,parser);
			break;
		case 8:
			i = new ReadFragment(8,parser);
			break;
		case 9:
			i = new ReadFragment(9,parser);
			break;
		case 10:
			i = new ReadFragment(10,parser);
			break;
        case 11:
			i = new ReadFragment(11,parser);
			break;
        case 12:
			i = new ReadFragment(12,parser);
			break;
        case 13:
			i = new ReadFragment(13,parser);
			break;
        case 14:
			i = new ReadFragment(14,parser);
			break;
        case 15:
			i = new ReadFragment(15,parser);
			break;
        case 16:
			i = new ReadFragment(16,parser);
			break;
        case 17:
			i = new ReadFragment(17,parser);
			break;
        case 18:
			i = new ReadFragment(18,parser);
			break;
        case 19:
			i = new ReadFragment(19,parser);
			break;
        case 20:
			i = new ReadFragment(20,parser);
			break;
        case 21:
			i = new ReadFragment(21,parser);
			break;
        case 22:
			i = new ReadFragment(22,parser);
			break;
        case 23:
			i = new ReadFragment(23,parser);
			break;
        case 24:
			i = new ReadFragment(24,parser);
			break;
        case 25:
			i = new ReadFragment(25,parser);
			break;
        case 26:
			i = new ReadFragment(26,parser);
			break;
        case 27:
			i = new ReadFragment(27,parser);
			break;
        case 28:
			i = new ReadFragment(28,parser);
			break;
        case 29:
			i = new ReadFragment(29,parser);
			break;
        case 30:
			i = new ReadFragment(30,parser);
			break;
        case 31:
			i = new ReadFragment(31,parser);
			break;
        case 32:
			i = new ReadFragment(32,parser);
			break;
        case 33:
			i = new ReadFragment(33,parser);
			break;
        case 34:
			i = new ReadFragment(34,parser);
			break;
        case 35:
			i = new ReadFragment(35,parser);
			break;
        case 36:
			i = new ReadFragment(36,parser);
			break;
        case 37:
			i = new ReadFragment(37,parser);
			break;
        case 38:
			i = new ReadFragment(38,parser);
			break;
        case 39:
			i = new ReadFragment(39,parser);
			break;
		default:
			i = new ReadFragment(index,parser);
			break;
		}
		
        
        return i;
    }
 
    /**
     * The pager only requests positions from 0 to this value minus one, so length bounds the
     * indices getItem receives.
     */
    @Override
    public int getCount() {
        // get item count - equal to number of tabs
        return length;
    }

}
