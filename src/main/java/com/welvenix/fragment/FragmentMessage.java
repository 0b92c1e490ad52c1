/*
 * Shows a two-tab message screen: a paged list of system notifications in a RecyclerView, plus an
 * embedded Rong IM conversation list whose URI it sets. onCreateView inflates the layout, builds
 * the tabs and the list, loads the first page and registers with EventBus, and onDestroyView
 * unregisters. Paging state lives in mOffset and mLimit; getMessages updates them from each
 * response, and the request's getParams reads them when Volley builds the POST body. Each tab's
 * red dot starts from the counts cached in EventMsgCount and is then switched by EventMsgCount
 * events. Tapping an unread notification opens its detail screen and sends a read-status request,
 * and on success the adapter marks that item read.
 */
package com.welvenix.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.welvenix.fragmentme.MessageDetailActivity;
import com.welvenix.zuke.Protocol.NetOperation;
import com.welvenix.zuke.Protocol.ProtocolManager;
import com.welvenix.zuke.R;
import com.welvenix.zuke.datatype.EventType.EventMsgCount;
import com.welvenix.zuke.datatype.ResponseData;
import com.welvenix.zuke.datatype.SystemMessages;
import com.welvenix.zuke.listadpter.InnerMeeageAdpter;
import com.welvenix.zuke.pub.DisplayUtil;
import com.welvenix.zuke.pub.Utility;
import com.welvenix.zuke.ui.CustomLoadMoreView;
import com.welvenix.zuke.volleyHelper.ApplicationController;
import com.welvenix.zuke.volleyHelper.GlobalProcessDialog;
import com.welvenix.zuke.volleyHelper.GsonRequest;
import com.welvenix.zuke.volleyHelper.VolleyErrorHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import io.rong.imkit.RongIM;
import io.rong.imkit.fragment.ConversationListFragment;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FragmentMessage  extends Fragment
{
    View                         mParentView;
    Context                      mContext;
    /**
     * Still null when the adapter is built, so the list starts empty until the first response
     * arrives through setNewData.
     */
    List<SystemMessages.SystemMessage> mMessages=null;
    RecyclerView                 mMessageRecyclerView;
    InnerMeeageAdpter            mMeaageAdpter; 
    TabLayout.Tab                mTabSysMessage;
    TabLayout.Tab                mTabChat;
    /**
     * Count of notifications already held by the adapter, sent as the paging offset; a fresh load
     * resets it to 0.
     */
    int                          mOffset=0;
    /**
     * Page size sent with every request; a page holding exactly this many items is taken to mean
     * more may follow.
     */
    int                          mLimit=10;
    
    @Override
    public void onResume()
    {
        super.onResume();
        // Runs on every return to the fragment, so the unread counts are requested again each time
        // it becomes visible.
        initCtrls_EX();
    }
    
    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState)
    {
        mContext = getActivity();
        mParentView = LayoutInflater.from(mContext).inflate(R.layout.fragment_message, null);
        initCtrls();
        
        // The conversation list fragment is looked up by id in the layout inflated just above. The
        // URI names four conversation types, each with the value false, and the list reads it to
        // configure those types.
        ConversationListFragment fragment = (ConversationListFragment)getFragmentManager().findFragmentById(R.id.conversationlist);
        Uri uri = Uri.parse("rong://" + mContext.getApplicationInfo().packageName).buildUpon()
                                                .appendPath("conversationlist")
                                                .appendQueryParameter(Conversation.ConversationType.PRIVATE.getName(), "false")
                                                .appendQueryParameter(Conversation.ConversationType.GROUP.getName(), "false")
                                                .appendQueryParameter(Conversation.ConversationType.DISCUSSION.getName(), "false")
                                                .appendQueryParameter(Conversation.ConversationType.SYSTEM.getName(), "false")
                                                .build();
        fragment.setUri(uri);
            
        // Passing false makes getMessages reset mOffset to 0, so the first page is requested.
        getMessages(false);
        // Registered after initCtrls has run, so the tab fields that UpdateRedPoint checks are
        // already set by the time events can arrive.
        EventBus.getDefault().register(this);
        return mParentView;
    }

    @Override
    public void onDestroyView()
    {
        // Pairs with the register call in onCreateView, so no events reach this fragment after its
        // views are gone.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }
    
    void initCtrls_EX()
    {
        NetOperation.getUnreadMsg();
    }
    
    /**
     * MAIN delivery runs this on the UI thread, so tab views can be changed directly. Only the
     * types SYS_MSG and CHAT_MSG are handled, and any other type is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void UpdateRedPoint(EventMsgCount event)
    {
        // Events that arrive before the tabs exist are dropped.
        if(mTabSysMessage==null||mTabChat==null)
            return;
        
        if(event.getType().equals("SYS_MSG"))
        {
            if(event.HasUnreadMessage())
                mTabSysMessage.getCustomView().findViewById(R.id.tabicon).setVisibility(View.VISIBLE);
            else
                mTabSysMessage.getCustomView().findViewById(R.id.tabicon).setVisibility(View.GONE);
        }
        else if(event.getType().equals("CHAT_MSG"))
        {
            if(event.HasUnreadMessage())
                mTabChat.getCustomView().findViewById(R.id.tabicon).setVisibility(View.VISIBLE);
            else
                mTabChat.getCustomView().findViewById(R.id.tabicon).setVisibility(View.GONE);
        }
    }
    
    /**
     * Builds a custom tab view from a label and an icon; here the icon is always the red-dot
     * drawable, which the rest of the class shows or hides through the tabicon id.
     */
    private View tab_icon(String name,int iconID)
    {
        View newtab = LayoutInflater.from(mContext).inflate(R.layout.tabview_main, null);
        TextView tv = (TextView)newtab.findViewById(R.id.tabtext);
        tv.setText(name);
        ImageView im = (ImageView)newtab.findViewById(R.id.tabicon);
        im.setImageResource(iconID);
        return newtab;
    }
    
    private void initCtrls()
    {
        
        mMessageRecyclerView=(RecyclerView)mParentView.findViewById(R.id.list);
        
        
        TabLayout tab=(TabLayout)mParentView.findViewById(R.id.tab);
        // Tabs are added in a fixed order: notifications at position 0 and chat at position 1.
        // onTabSelected depends on that order.
        mTabSysMessage=tab.newTab();
        mTabSysMessage.setCustomView(tab_icon("通知",R.drawable.icon_red_point));
        mTabChat=tab.newTab();
        mTabChat.setCustomView(tab_icon("互动",R.drawable.icon_red_point));
        tab.addTab(mTabSysMessage);
        tab.addTab(mTabChat);
        mTabChat.getCustomView().findViewById(R.id.tabicon).setVisibility(View.GONE); //红点
        
        tab.setSelectedTabIndicatorHeight(DisplayUtil.dip2px(mContext,3));
        tab.setTabTextColors(mContext.getResources().getColor(R.color.grey3), mContext.getResources().getColor(R.color.grey1));
        tab.setBackgroundResource(R.drawable.shape_tab_layout_bg);
        tab.setTabMode(TabLayout.MODE_FIXED);
        tab.setTabGravity(TabLayout.GRAVITY_FILL);
        tab.setSelectedTabIndicatorColor(mContext.getResources().getColor(R.color.tone_color));
        
        tab.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener()
        {  
            @Override  
            public void onTabUnselected(TabLayout.Tab tab)  
            {  
                  
            }  
            @Override  
            public void onTabSelected(TabLayout.Tab tab)  
            {  
                
                // Position 0 shows the notification list; any other position hides it, so on the
                // chat tab the list no longer covers the screen.
                int positon = tab.getPosition();  
                if(positon==0)
                {
                    mMessageRecyclerView.setVisibility(View.VISIBLE);
                }
                else
                {
                    mMessageRecyclerView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab)
            {
                
            } 
        });
        Utility.setIndicator(mContext, tab, 50, 50); //添加指示线
        
        initMeaasgeList();
        
        // Counts are compared as strings, so only exactly "0" hides a dot. A null or any other
        // value, such as "3", shows it.
        if(!"0".equals(EventMsgCount.getSys_msg_count()))
            mTabSysMessage.getCustomView().findViewById(R.id.tabicon).setVisibility(View.VISIBLE); //红点
        else
            mTabSysMessage.getCustomView().findViewById(R.id.tabicon).setVisibility(View.GONE);
        
        if(!"0".equals(EventMsgCount.getChat_msg_count()))
            mTabChat.getCustomView().findViewById(R.id.tabicon).setVisibility(View.VISIBLE); //红点
        else
            mTabChat.getCustomView().findViewById(R.id.tabicon).setVisibility(View.GONE);
    }
    
    private void initMeaasgeList()
    {
        LinearLayoutManager manager1=new LinearLayoutManager(mContext);
        manager1.setOrientation(LinearLayoutManager.VERTICAL);
        mMessageRecyclerView.setLayoutManager(manager1);
        // The adapter starts on mMessages, which is null; later pages replace or extend its data.
        mMeaageAdpter=new InnerMeeageAdpter(R.layout.item_message_inner, mMessages);
        
        mMeaageAdpter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener()
        {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view,
                                    int position)
            {
                // The item is read from the adapter's current data, which setNewData and addData
                // keep in step with what is on screen.
                SystemMessages.SystemMessage message = mMeaageAdpter.getData().get(position);
                Intent intent=new Intent(mContext,MessageDetailActivity.class);
                intent.putExtra("MESSAGE_DETAIL", message);
                mContext.startActivity(intent);
                // Only items not already marked read trigger a server call; read items just open
                // the detail screen.
                if(!message.getStatus().equals(InnerMeeageAdpter.READ))  //未读则通知服务端
                {
                    setMessageRead(message.getSystemMessid());
                }
                
            }
            
        });
        
        mMeaageAdpter.setLoadMoreView(new CustomLoadMoreView());
        mMeaageAdpter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener()
        {

            @Override
            public void onLoadMoreRequested()
            {
                // Load-more keeps mOffset, so the next request continues from where the previous
                // page ended.
                getMessages(true);
            }
            
        });
        
        mMessageRecyclerView.setAdapter(mMeaageAdpter);
    }
    
    private void getMessages(final boolean isLoadMore)
    {
        if(isLoadMore==false)
            mOffset=0;
        
        // A progress dialog is shown for every page, and both listeners stop it.
        GlobalProcessDialog.ShowProcessDialogNoThread(mContext,"数据加载中\u2026\u2026\u2026\u2026");
        Response.Listener<SystemMessages> listener=new Response.Listener<SystemMessages>()
        {
            @Override
            public void onResponse(SystemMessages response)
            {
                GlobalProcessDialog.StopProcessDialog();
                // A response with null data, or with a nonzero ret, changes neither the list nor
                // the offset.
                if(response.getData()!=null)
                {
                    if(response.getRet()==0)
                    {

                        // A fresh load with no message list goes to the else branch and clears the
                        // list, while load-more goes on so it can end paging.
                        if(response.getData().getMessage()!=null||isLoadMore)
                        {
                            if(isLoadMore)
                            {
                                // no message list: there are no further pages
                                if(response.getData().getMessage()==null)
                                {
                                    mMeaageAdpter.loadMoreEnd();
                                    return;
                                }
                                // For example, with an offset of 10 and 10 new items, the offset
                                // becomes 20, and the next request starts at 20.
                                mOffset+=response.getData().getMessage().size();
                                mMeaageAdpter.addData(response.getData().getMessage());
                            }
                            else
                            {
                                mMeaageAdpter.setNewData(response.getData().getMessage());
                                // After a fresh load, the offset equals the size of the first
                                // page.
                                mOffset=response.getData().getMessage().size();
                            }

                            // A full page, for example 10 of 10, lets the adapter ask for more,
                            // while a shorter page, for example 7, ends paging.
                            if(mLimit==response.getData().getMessage().size())
                                mMeaageAdpter.loadMoreComplete();
                            else
                                mMeaageAdpter.loadMoreEnd();

                        }
                        else
                        {
                            // An empty first page clears the adapter and resets the offset.
                            mMeaageAdpter.setNewData(null);
                            mOffset=0;
                        }
                    }
                }
            }
              
           
        };
        Response.ErrorListener errorListener=new Response.ErrorListener()
        {
                    
            @Override
            public void onErrorResponse(VolleyError error)
            {
               GlobalProcessDialog.StopProcessDialog();
               // a failed page can be loaded again
               if(isLoadMore)
                   mMeaageAdpter.loadMoreFail();
               // The toast uses the application context from ApplicationController, so it does not
               // depend on this fragment's context.
               Utility.ShowToast(ApplicationController.getInstance().getContext(), VolleyErrorHelper.getMessage(error));
            }
        };
        
        // Volley calls getParams when it builds the request body, so mOffset and mLimit are read
        // at send time, not when the request object is created.
        GsonRequest<SystemMessages> request = new GsonRequest<SystemMessages>(Request.Method.POST ,ProtocolManager.getUrl(49), SystemMessages.class, listener, errorListener)
        {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError
            {
               
                return ProtocolManager.getsysmesParams(mOffset,mLimit);
            }
           
        };
        // Volley delivers both callbacks on the main thread, which is why they change the adapter
        // directly.
        ApplicationController.getInstance().addToRequestQueue(request);
    }
    
    private void setMessageRead(final String messageId)
    {
        Response.Listener<ResponseData> listener=new Response.Listener<ResponseData>()
        {
            @Override
            public void onResponse(ResponseData response)
            {
                GlobalProcessDialog.StopProcessDialog();
                // The item is marked read in the adapter only when ret is 0, so after a failed
                // update it stays unread, and a later tap sends the request again.
                if(response.getRet()==0)
                {
                    mMeaageAdpter.setMessageRead(messageId);
                }
            }
                
            
        };
        
        Response.ErrorListener errorListener=new Response.ErrorListener()
        {
                    
            @Override
            public void onErrorResponse(VolleyError error)
            {
               GlobalProcessDialog.StopProcessDialog();
               Utility.ShowToast(ApplicationController.getInstance().getContext(), VolleyErrorHelper.getMessage(error));
            }
        };
        
        // The POST body carries only the message id, built by
        // ProtocolManager.setsysmesstatusParams.
        GsonRequest<ResponseData> request = new GsonRequest<ResponseData>(Request.Method.POST ,ProtocolManager.getUrl(50), ResponseData.class, listener, errorListener)
        {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError
            {
                
                return ProtocolManager.setsysmesstatusParams(messageId);
            }
           
        };
        ApplicationController.getInstance().addToRequestQueue(request);
    }
    
    /**
     * Connects to Rong IM with the given token and logs each outcome of the callback.
     */
    void connectRongIM(String token)
    {
        
        RongIM.connect(token, new RongIMClient.ConnectCallback()
        {

            @Override
            public void onTokenIncorrect()
            {
                Log.d("LoginActivity", "--onTokenIncorrect");
            }

            @Override
            public void onSuccess(String userid)
            {
                Log.d("LoginActivity", "--onSuccess" + userid);
                
                // On success, the conversation list opens only when a RongIM instance exists. The
                // map sets the value true for private conversations and false for group ones.
                if (RongIM.getInstance() != null)
                {
                    Map<String, Boolean> map = new HashMap<String, Boolean>();
                    map.put(Conversation.ConversationType.PRIVATE.getName(), true);
                    map.put(Conversation.ConversationType.GROUP.getName(), false);
                    RongIM.getInstance().startConversationList(mContext,map);
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode)
            {
                Log.d("LoginActivity", errorCode.getMessage());
            }
        });
    }
    
}
