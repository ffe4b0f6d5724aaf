/*
 * Supplies the item list for a chat screen's "more" function grid. The class is abstract, so a
 * subclass is needed to create it, and its constructor hands the activity and bottom layout
 * straight to AbstractMoreUIWrapper. createChatFunctionsData builds six grid entries, each pairing
 * a label and a selector drawable with the action that createChatFunctionsAction returns for one
 * of the ID constants below.
 */
package com.renvovan.rainbowchat.logic.chat_guest;

import android.app.Activity;
import android.widget.FrameLayout;

import com.welmenix.schoolunite.R;
import com.selsatec.android.widget.SimpleGridView;
import com.renvovan.rainbowchat.logic.chat_root.impl.AbstractMoreUIWrapper;

import java.util.ArrayList;

public abstract class TMoreUIWrapperX
    extends AbstractMoreUIWrapper
{
	/** “更多”UI区域功能ID：照片 */
	public static final int MORE_ACTION_ID_IMAGE = 1;
	/** “更多”UI区域功能ID：拍照 */
	public static final int MORE_ACTION_ID_PHOTO = 2;
	/** “更多”UI区域功能ID：文件 */
	public static final int MORE_ACTION_ID_FILE = 3;
	/** “更多”UI区域功能ID：短视频*/
	public static final int MORE_ACTION_ID_SHORTVIDEO = 4;
	/** “更多”UI区域功能ID：名片*/
	public static final int MORE_ACTION_ID_CONTACT = 5;
	/** “更多”UI区域功能ID：位置*/
	public static final int MORE_ACTION_ID_LOCATION = 6;
    
    public TMoreUIWrapperX(Activity parentActivity, FrameLayout layoutbottomContent)
    {
        super(parentActivity, layoutbottomContent);
    }
    
	/**
	 * Builds a new list on each call, and the add order below is the order in which the entries
	 * reach the grid.
	 */
	@Override
	protected ArrayList<SimpleGridView.DefaultElementDTO> createChatFunctionsData()
	{
		ArrayList<SimpleGridView.DefaultElementDTO> d = new ArrayList<SimpleGridView.DefaultElementDTO>();

    	// Each entry's action comes from createChatFunctionsAction with a distinct ID from 1 to 6,
    	// so that ID is what lets the action tell apart which function the user picked.
    	d.add(new SimpleGridView.DefaultElementDTO(
				createChatFunctionsAction(parentActivity, MORE_ACTION_ID_IMAGE), 
				"照片", 
				parentActivity.getResources().getDrawable(R.drawable.chat_plus_func_image_selector)));

		d.add(new SimpleGridView.DefaultElementDTO(
				createChatFunctionsAction(parentActivity, MORE_ACTION_ID_PHOTO), 
				"拍照", 
				parentActivity.getResources().getDrawable(R.drawable.chat_plus_func_photo_selector)));

		// The label shown here is the one in the string, not the wording in the
		// MORE_ACTION_ID_FILE comment.
		d.add(new SimpleGridView.DefaultElementDTO(
				createChatFunctionsAction(parentActivity, MORE_ACTION_ID_FILE), 
				"大文件", 
				parentActivity.getResources().getDrawable(R.drawable.chat_plus_func_file_selector)));

		d.add(new SimpleGridView.DefaultElementDTO(
				createChatFunctionsAction(parentActivity, MORE_ACTION_ID_SHORTVIDEO), 
				"短视频",
				parentActivity.getResources().getDrawable(R.drawable.chat_plus_func_shortvideo_selector)));
		
		d.add(new SimpleGridView.DefaultElementDTO(
				createChatFunctionsAction(parentActivity, MORE_ACTION_ID_CONTACT), 
				"名片", 
				parentActivity.getResources().getDrawable(R.drawable.chat_plus_func_contact_selector)));
		
		d.add(new SimpleGridView.DefaultElementDTO(
				createChatFunctionsAction(parentActivity, MORE_ACTION_ID_LOCATION), 
				"位置", 
				parentActivity.getResources().getDrawable(R.drawable.chat_plus_func_location_selector)));
		
		return d;
	}
}
