/*
 * Maps a response listing static page addresses onto fields. Gson's @SerializedName binds
 * hyphenated JSON keys such as "contact-us" to the underscore field names, while disclaimer and
 * youngForgetPwd are bound by their plain field names. The base class's invalidate runs first,
 * then the listed string fields go from null to "". agreement_tips and destroy_agreement are not
 * part of that pass, so their getters can return null when the key is absent. operateData adds
 * nothing beyond the base class.
 */
package com.mobile.videonews.li.video.net.http.protocol.common;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.mobile.videonews.li.sdk.net.protocol.BaseLogProtocol;

/**
 * 静态页面
 */
public class StaticHtmls extends BaseLogProtocol {
	/**
	 * 联系我们
	 */
	@SerializedName("contact-us")
	private String contact_us;
	/**
	 * 关注我们
	 */
	@SerializedName("attention-us")
	private String attention_us;
	/**
	 * 免责声明
	 */
	private String disclaimer;
	/**
	 * 隐私协议
	 */
	@SerializedName("privacy-agreement")
	private String privacy_agreement;
	/**
	 * 用户协议
	 */
	@SerializedName("user-agreement")
	private String user_agreement;
	/**
	 * 收益说明
	 */
	@SerializedName("earnings-instruction")
	private String earnings_instruction;
	/**
	 * 提现说明
	 */
	@SerializedName("withdraw-deposit")
	private String withdraw_deposit;
	/**
	 * 版权声明
	 */
	@SerializedName("copyright-declar")
	private String copyright_declar;
	/**
	 * 关于我们
	 */
	@SerializedName("about-us")
	private String about_us;
	/**
	 * 拍客地图说明
	 */
	@SerializedName("paike-map")
	private String paike_map;
	/**
	 * 怎么成为拍客
	 */
	@SerializedName("how-become-paike")
	private String how_become_paike;
	/**
	 * 拍客榜说明
	 */
	@SerializedName("paike-rank-exp")
	private String paike_rank_exp;
	/**
	 * 拍客协议
	 */
	@SerializedName("shooters-agreement")
	private String shooters_agreement;
	/**
	 * 免流量
	 */
	@SerializedName("free-flow")
	private String free_flow;
	/**
	 * 便客协议
	 */
	@SerializedName("bianke-agreement")
	private String bianke_agreement;
	/**
	 * 便客收益说明
	 */
	@SerializedName("bianke-income-explain")
	private String bianke_income_explain;
	/**
	 * 隐私政策
	 */
	@SerializedName("privacy-policy")
	private String privacy_policy;
	
	
	/**
	 * 青少年模式-忘记密码
	 */
	private String youngForgetPwd;
	
	
	/**
	 * 	协议提示
	 */
	@SerializedName("agreement-tips")
	private String agreement_tips;
	
	
	/**
	 * 注销协议
	 */
	@SerializedName("destroy-agreement")
	private String destroy_agreement;
	
	/**
	 * Calls the base class first, then reassigns "" wherever TextUtils.isEmpty reports null or
	 * zero length. For example, a response without "about-us" leaves about_us null after parsing
	 * and "" after this call.
	 */
	@Override
	public void invalidate() {
		super.invalidate();
		if (TextUtils.isEmpty(contact_us)) {
			contact_us = "";
		}
		if (TextUtils.isEmpty(attention_us)) {
			attention_us = "";
		}
		if (TextUtils.isEmpty(disclaimer)) {
			disclaimer = "";
		}
		if (TextUtils.isEmpty(privacy_agreement)) {
			privacy_agreement = "";
		}
		if (TextUtils.isEmpty(user_agreement)) {
			user_agreement = "";
		}
		if (TextUtils.isEmpty(earnings_instruction)) {
			earnings_instruction = "";
		}
		if (TextUtils.isEmpty(withdraw_deposit)) {
			withdraw_deposit = "";
		}
		if (TextUtils.isEmpty(copyright_declar)) {
			copyright_declar = "";
		}
		if (TextUtils.isEmpty(about_us)) {
			about_us = "";
		}
		if (TextUtils.isEmpty(paike_map)) {
			paike_map = "";
		}
		if (TextUtils.isEmpty(how_become_paike)) {
			how_become_paike = "";
		}
		if (TextUtils.isEmpty(paike_rank_exp)) {
			paike_rank_exp = "";
		}
		if (TextUtils.isEmpty(shooters_agreement)) {
			shooters_agreement = "";
		}
		if (TextUtils.isEmpty(free_flow)) {
			free_flow = "";
		}
		if (TextUtils.isEmpty(bianke_agreement)) {
			bianke_agreement = "";
		}
		if (TextUtils.isEmpty(bianke_income_explain)) {
			bianke_income_explain = "";
		}
		if (TextUtils.isEmpty(privacy_policy)) {
			privacy_policy = "";
		}
		
		// youngForgetPwd is normalized the same way, even though Gson reads it under its plain
		// field name and not a hyphenated key.
		if (TextUtils.isEmpty(youngForgetPwd)) {
			youngForgetPwd = "";
		}
	}

	/**
	 * Only delegates to the base class; no page address is rewritten here.
	 */
	@Override
	public void operateData() {
		super.operateData();
	}

	
	
	
	public String getYoungForgetPwd() {
		return youngForgetPwd;
	}

	public void setYoungForgetPwd(String youngForgetPwd) {
		this.youngForgetPwd = youngForgetPwd;
	}

	/**
	 * Bound to the key "bianke-agreement". The accessor keeps the underscore form of the field,
	 * not the key's hyphens.
	 */
	public String getBianke_agreement() {
		return bianke_agreement;
	}

	public void setBianke_agreement(String bianke_agreement) {
		this.bianke_agreement = bianke_agreement;
	}

	public String getBianke_income_explain() {
		return bianke_income_explain;
	}

	public void setBianke_income_explain(String bianke_income_explain) {
		this.bianke_income_explain = bianke_income_explain;
	}

	/**
	 * Bound to "free-flow"; holds "" rather than null after invalidate if the key was missing.
	 */
	public String getFree_flow() {
		return free_flow;
	}

	public void setFree_flow(String free_flow) {
		this.free_flow = free_flow;
	}

	public String getContact_us() {
		return contact_us;
	}

	public void setContact_us(String contact_us) {
		this.contact_us = contact_us;
	}

	public String getAttention_us() {
		return attention_us;
	}

	public void setAttention_us(String attention_us) {
		this.attention_us = attention_us;
	}

	/**
	 * Like youngForgetPwd, this field is bound by its plain name "disclaimer", with no annotation.
	 */
	public String getDisclaimer() {
		return disclaimer;
	}

	public void setDisclaimer(String disclaimer) {
		this.disclaimer = disclaimer;
	}

	public String getPrivacy_agreement() {
		return privacy_agreement;
	}

	public void setPrivacy_agreement(String privacy_agreement) {
		this.privacy_agreement = privacy_agreement;
	}

	public String getUser_agreement() {
		return user_agreement;
	}

	public void setUser_agreement(String user_agreement) {
		this.user_agreement = user_agreement;
	}

	public String getEarnings_instruction() {
		return earnings_instruction;
	}

	public void setEarnings_instruction(String earnings_instruction) {
		this.earnings_instruction = earnings_instruction;
	}

	public String getWithdraw_deposit() {
		return withdraw_deposit;
	}

	public void setWithdraw_deposit(String withdraw_deposit) {
		this.withdraw_deposit = withdraw_deposit;
	}

	public String getCopyright_declar() {
		return copyright_declar;
	}

	public void setCopyright_declar(String copyright_declar) {
		this.copyright_declar = copyright_declar;
	}

	public String getAbout_us() {
		return about_us;
	}

	public void setAbout_us(String about_us) {
		this.about_us = about_us;
	}

	public String getPaike_map() {
		return paike_map;
	}

	public void setPaike_map(String paike_map) {
		this.paike_map = paike_map;
	}

	public String getHow_become_paike() {
		return how_become_paike;
	}

	public void setHow_become_paike(String how_become_paike) {
		this.how_become_paike = how_become_paike;
	}

	public String getPaike_rank_exp() {
		return paike_rank_exp;
	}

	public void setPaike_rank_exp(String paike_rank_exp) {
		this.paike_rank_exp = paike_rank_exp;
	}

	public String getShooters_agreement() {
		return shooters_agreement;
	}

	public void setShooters_agreement(String shooters_agreement) {
		this.shooters_agreement = shooters_agreement;
	}

	/**
	 * A setter bypasses normalization: passing null here leaves null until invalidate runs again.
	 */
	public void setPrivacy_policy(String privacy_policy) {
		this.privacy_policy = privacy_policy;
	}

	public String getPrivacy_policy() {
		return privacy_policy;
	}

	/**
	 * Bound to "agreement-tips". invalidate does not touch this field, so any value set here, null
	 * included, is returned as is.
	 */
	public void setAgreement_tips(String agreement_tips) {
		this.agreement_tips = agreement_tips;
	}

	public void setDestroy_agreement(String destroy_agreement) {
		this.destroy_agreement = destroy_agreement;
	}

	/**
	 * Can return null even after invalidate when the response lacked "agreement-tips".
	 */
	public String getAgreement_tips() {
		return agreement_tips;
	}
	
	/**
	 * Bound to "destroy-agreement". Like agreement_tips it gets no "" default, so callers should
	 * expect null when the key is absent.
	 */
	public String getDestroy_agreement() {
		return destroy_agreement;
	}
}
