/*
 * Caches a list row's child views in the row's tag so getView can skip lookups. One constructor
 * fills the article-row views and the other fills only the ad container. Fields the chosen
 * constructor skips stay null, so an ad holder cannot serve an article row.
 */
package com.evdalia.push;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class NewsHolder
{
	 RelativeLayout ad;
	 TextView text;
	 TextView tm1;
	 TextView cat1;
	 ImageView img;
	 TextView comment;
	 TextView view;
	
	public NewsHolder(TextView text,TextView tm1,TextView cat1,TextView comment,TextView view,ImageView img)
	{
		this.text = text;
		this.tm1 = tm1;
		this.cat1 = cat1;
		this.img = img;
		this.comment = comment;
		this.view = view;
	}
	public NewsHolder(RelativeLayout ad)
	{
		this.ad = ad;
	}
	public TextView getText()
	{
		return text;
	}
	public TextView getTm1()
	{
		return tm1;
	}
	public TextView getComment()
	{
		return comment;
	}
	public TextView getCat1()
	{
		return cat1;
	}
	public TextView getViewCount()
	{
		return view;
	}
	public ImageView getImg()
	{
		return img;
	}
	public RelativeLayout getAd()
	{
		return ad;
	}
}
