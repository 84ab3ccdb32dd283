/*
 * Reports role events to U8. setDatas maps a ZenvovoDataTypes value to a private event method, and
 * each one calls submit with a fixed U8 data type: 2 for role creation, 3 for entering the game
 * and 4 for level-up. submit reads role fields from the ParamsContainer by string key, fills a
 * UserExtraData and hands it to U8Platform.submitExtraData. Any other event type submits nothing.
 */
package com.zenvovo.platform.android.game.proxy;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.zenvovo.platform.android.game.proxy.data.ZenvovoDataTypes;
import com.zenvovo.platform.android.game.proxy.data.IZenvovoDataManager;
import com.zenvovo.platform.android.game.proxy.data.ParamsContainer;
import com.u8.sdk.UserExtraData;
import com.u8.sdk.platform.U8Platform;

/**
 * 数据日志上报：创建角色、进入游戏、角色升级时把角色信息提交给渠道SDK。
 */
public class ZenvovoDataManagerImpl implements IZenvovoDataManager {

	private static volatile ZenvovoDataManagerImpl instance;

	private String TAG = this.getClass().getSimpleName();

	public static ZenvovoDataManagerImpl getInstance() {
		if (instance == null) {
			synchronized (ZenvovoDataManagerImpl.class) {
				if (instance == null) {
					instance = new ZenvovoDataManagerImpl();
				}
			}
		}

		return instance;
	}

	/**
	 * 首次创建角色日志，首次创建角色信息上报
	 */
	private void createRoleEvent(Activity act, ParamsContainer extraData) {
		Log.e(TAG, "进入日志上报-创建角色createRoleEvent");
		submit(extraData, 2);
	}

	/**
	 * 开始游戏日志上报
	 */
	private void startGameEvent(Activity act, ParamsContainer extraData) {
		Log.e(TAG, "进入日志上报-进入游戏startGameEvent");
		submit(extraData, 3);
	}

	/**
	 * 角色升级日志,角色升级触发的上报；使用SDK的submitExtraData函数上报，状态类型为4
	 */
	private void roleLevelChangeEvent(Activity act, ParamsContainer extraData) {
		Log.e(TAG, "进入日志上报-等级变化roleLevelChangeEvent");
		submit(extraData, 4);
	}

	/**
	 * Every exception is caught and only printed, including a NumberFormatException from the
	 * parses below. A bad field therefore drops the whole report, and the caller is never told.
	 */
	private void submit(ParamsContainer extraData, int dataType) {
		try {

			String strServerNo = extraData.getString("serverno");
			Log.i(TAG, "serverno " + strServerNo);

			String strServer_name = extraData
					.getString("server_name");
			Log.i(TAG, "server_name " + strServer_name);
			// 角色id
			String strRole_id = extraData.getString("role_id");
			Log.i(TAG, "role_id " + strRole_id);

			String strRole_level = extraData.getString("role_level");
			Log.i(TAG, "role_level " + strRole_level);

			String strRole_creat_time = extraData
					.getString("role_creat_time");
			Log.i(TAG, "role_creat_time " + strRole_creat_time);

			String strRole_name = extraData
					.getString("role_name");
			Log.i(TAG, "role_name " + strRole_name);

			String strRole_upgrade_time = extraData
					.getString("role_upgrade_time");
			Log.i(TAG, "role_upgrade_time " + strRole_upgrade_time);

			String strRole_vip = extraData.getString("role_vip_level");
			Log.i(TAG, "role_vip_level " + strRole_vip);

			String strRole_gameunion_name = extraData
					.getString("role_gameunion_name");
			Log.i(TAG, "role_gameunion_name " + strRole_gameunion_name);

			String strRole_gamegold_balance = extraData
					.getString("role_gamegold_balance");
			Log.i(TAG, "role_gamegold_balance " + strRole_gamegold_balance);

			UserExtraData data = new UserExtraData();

			data.setDataType(dataType);// 设置当前上报的状态类型
			// serverno must be decimal integer text. Unlike the gold balance it has no empty
			// default, so a blank value throws and aborts the submit.
			data.setServerID(Integer.parseInt(strServerNo)); // 服务器编号
			data.setServerName(strServer_name); // 区服名称
			data.setRoleID(strRole_id); // 角色ID
			data.setRoleName(strRole_name); // 角色名称
			data.setRoleLevel(strRole_level); // 等级
			data.setMoneyNum(TextUtils.isEmpty(strRole_gamegold_balance) ? 0
					: Integer.parseInt(strRole_gamegold_balance));
			// Creation time must parse as a long for every report type, because it is also the
			// fallback for the level-up time.
			data.setRoleCreateTime(Long.parseLong(strRole_creat_time));

			// Example: role_creat_time "1500" with an empty role_upgrade_time sets both the
			// creation and level-up times to 1500.
			if (TextUtils.isEmpty(strRole_upgrade_time)) {
				data.setRoleLevelUpTime(Long.parseLong(strRole_creat_time)); // 默认就取创建时间
			} else {
				data.setRoleLevelUpTime(Long.parseLong(strRole_upgrade_time));
			}

			data.setVip(TextUtils.isEmpty(strRole_vip) ? "0" : strRole_vip);

			U8Platform.getInstance().submitExtraData(data);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 按数据类型分发角色信息上报
	 */
	@Override
	public void setDatas(Activity act, ZenvovoDataTypes eType, ParamsContainer extraData) {

		// A null eType, or any type other than these three, matches no branch and nothing is
		// submitted.
		if (ZenvovoDataTypes.DATA_CREATE_ROLE == eType) { // 首次创建角色
			createRoleEvent(act, extraData);
		} else if (ZenvovoDataTypes.DATA_ROLE_LEVELUP == eType) {
			roleLevelChangeEvent(act, extraData);
		} else if (ZenvovoDataTypes.DATA_SERVER_ROLE_INFO == eType) {
			startGameEvent(act, extraData);
		}
	}
}
