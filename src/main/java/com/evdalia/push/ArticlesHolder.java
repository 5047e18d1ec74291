package com.evdalia.push;

import java.util.ArrayList;

import taldenor.Articles;

/**
 * Download result: the fetched articles plus an error flag (0 = success, 1 = failure).
 */
public class ArticlesHolder {

	private ArrayList<Articles> articles;
	private int error;

	public ArticlesHolder(ArrayList<Articles> a,int e){
		articles=a;
		error=e;
	}

	public ArrayList<Articles> getArticles() {
		return articles;
	}

	public int getError() {
		return error;
	}

}
