package com.android.dahua.dhplaycomponent.windowcomponent.listener;

import android.view.View;
import android.widget.TextView;

import com.android.dahua.dhplaycomponent.windowcomponent.entity.ResourceType;

/**
 * Supplies the look of the window component: resource ids keyed by ResourceType, pixel sizes,
 * colors and backgrounds. The set methods receive a view owned by the component and change it in
 * place, so they return nothing. The get methods are read back by the component rather than pushed
 * to it. getProgressView must return a new view the implementer creates. getToolbarImageID picks
 * an icon from a count, a key and a show or hide flag. Like the other interfaces, every method is
 * implicitly public abstract.
 */
public abstract interface IResource
{
    
    
      /**  getResourceID
       * 获取资源ID
       * resourceType:资源枚举类型
       * @param
       * @return
       */    
      public abstract int getResourceID(ResourceType resourceType);
      
      /**  setSurfaceNormalBackground
       *  设置背景
       *  @param -- viewSurface : 要设置背景的view
       *
       */      
      public abstract void setSurfaceNormalBackground(View viewSurface);  
      
      /**  setSurfaceFocusBackground
       *  设置高亮背景
       *  @param -- viewSurface : 要设置背景的view
       *
       */         
      public abstract void setSurfaceFocusBackground(View viewSurface); 
      
      /**  setPlayWinBackground
       *  设置播放窗口背景
       *  @param -- viewSurface : 要设置背景的view
       *
       */      
      public abstract void setPlayWinBackground(View viewSurface); 
      
      /**  getToolbarPosFlag
       *  toolbar位置   标志
       *
       *  @return 返回Toolbar位置标志
       */    
      public abstract boolean getToolbarPosFlag();
      
      
      /**  getToolbarHeight
       *  toolbar高度,以像素为单位
       *  @return 返回 toolbar高度
       */      
      public abstract int getToolbarHeight();
      
     
      /**  setToolbarNormalBackground
       *  设置toolbar背景
       *  @param  viewToolbar toolbar
       */    
      public abstract void setToolbarNormalBackground(View viewToolbar);
      
      
      /**  setToolbarFocusBackground
       *  设置toolbar高亮背景
       *  @param  viewToolbar toolbar
       */       
      public abstract void setToolbarFocusBackground(View viewToolbar);
      
      
      /**  setToolbarProperty
       *  设置显示文本属性控件
       *  @param  txtToolbar 文本控件
       */      
      public abstract void setToolbarProperty(TextView txtToolbar);
      
  
      /**  getTextPaddingLeft
       * 获取文本左边间隔
       *  @return  返回文本左边间隔
       */       
      public abstract int getTextPaddingLeft();
      
      
      /**  isToolbarTextMarquee
       * 
       *  @return  toolbar文本是否滚动
       */       
      public abstract boolean isToolbarTextMarquee();
      
      
      /**  setControlImage
       *  
       *  @param  resourceType 资源类型
       *  @param  imageBtn     按钮
       */        
      public abstract void setControlImage(ResourceType resourceType, View imageBtn);
     
      
      /**  getImageBtnPaddingRight
       *  
       *  @return  按钮与边框间隔
       */         
      public abstract int getImageBtnPaddingRight();
      
      
      /**  getImageBtnGap
       *  
       *  @return  多个按钮之间的间隔
       */       
      public abstract int getImageBtnGap(); 
      
      
      /**  getCellBorderColor
       *  
       *  @return  窗口边框的初始化时的颜色
       */       
      public abstract int getCellBorderColor();
      
      
      
      /**  getToolbarImageID
       *  
       *  @return  Toolbar的info图标，提供id
       */    
      public abstract int getToolbarImageID(int nCount, String strKey, boolean bShowOrHide);
      
      
      
      /**  getProgressView
       *  需要自己创建一个进度控件
       *  
       *  @return  进度条控件
       */      
      public abstract View getProgressView();
      
      
     
      /**  getOpenImageScaling
      *
      *  @return 打开按钮图片的缩放比例
      */        
     public abstract double getOpenImageScaling(); 
     
     
     /**  getWindowMoveFlag
      *  
      *  @return  win移动标志
      */       
     public abstract int getWindowMoveFlag();

}
