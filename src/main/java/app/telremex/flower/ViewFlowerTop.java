/*
 * Draws a header bar with an exit image on the left, a centred title, and a device icon with its
 * name near the right, framed by cyan gradient lines at top and bottom. All layout values are
 * computed in onSizeChanged from the view size. On each pass, onDraw reads the global theme and
 * device fields of MyApplication to pick colours and the device icon, and it draws nothing unless
 * themeType is 0 or 4. A touch release inside the horizontal span of the exit area calls the
 * FlowerBackListener registered through setOnFlowerBackListener.
 */
package app.telremex.flower;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import vn.com.hanhphuc.karremote.R;
import vn.com.telremex.application.MyApplication;

public class ViewFlowerTop extends View{
	//Shader
	private LinearGradient cyanGradient;
	private LinearGradient yellowGradient;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	
	//Stroke
	private float strokeWidth;
	private float lineTopY;
	private float lineBottomY;
	
	//Text
	private float titleX;
	private float titleY;
	private float titleSize;
	private float nameX;
	private float nameY;
	private float nameSize;
	private String title = "";
	private String deviceName = "";
	
	//Drawable
	private Drawable topDrawable;
	private Drawable exitDrawable;
	/**
	 * Starts as the image loaded in loadDrawables and is replaced in onDraw for matched device
	 * types. An unmatched type keeps whatever icon was assigned last.
	 */
	private Drawable deviceIcon;
	private Drawable backDrawable;
	private Drawable inactiveIcon;
	
	//Size
	private int viewWidth = 0;
	private int viewHeight = 0;
	
	//Rects
	private Rect fullRect = new Rect();
	private Rect exitRect = new Rect();
	private Rect deviceRect = new Rect();
	
	//Back listener
	private FlowerBackListener backListener;
	
	private int backgroundColor, titleColor, nameColor;
	public ViewFlowerTop(Context context) {
		super(context);
		loadDrawables();
	}
	
	public ViewFlowerTop(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
		loadDrawables();
	}

	public ViewFlowerTop(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		loadDrawables();
	}
	
	private void loadDrawables() {
		topDrawable = getResources().getDrawable(R.drawable.shape_block_flower_top);
		title = getResources().getString(R.string.tanghoa);
		exitDrawable = getResources().getDrawable(R.drawable.touch_tab_exit_active_144x72);
		deviceIcon = getResources().getDrawable(R.drawable.image_daumay_chuaketnoi_71x65);
		
		backDrawable = getResources().getDrawable(R.drawable.zlight_back);
		inactiveIcon = getResources().getDrawable(R.drawable.zlight_image_daumay_inactive_71x65);
		
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (MyApplication.themeType == 0 || MyApplication.themeType == 4) {
			backgroundColor = Color.argb(0xFF, 0x07, 0x28, 0x0A);
			titleColor      = Color.argb(0xFF, 0xB4, 0xFE, 0xFF);
			nameColor       = Color.argb(0xFF, 0x00, 0xFF, 0x00);
		}
		
        else if (MyApplication.themeType == 3) {
            backgroundColor = Color.argb(0xFF, 0x07, 0x28, 0x0A);
            titleColor      = Color.parseColor("#FFFFFF");
            nameColor       = Color.parseColor("#FFFFFF");
        }
		
		if (MyApplication.themeType == 0 || MyApplication.themeType == 4) {
			//Draw shape
			topDrawable.setBounds(fullRect);
			topDrawable.draw(canvas);
			
			//Draw exit
			exitDrawable.setBounds(exitRect);
			exitDrawable.draw(canvas);
			if(MyApplication.deviceType == 2 || MyApplication.deviceType == 5){
				deviceIcon = getResources().getDrawable(R.drawable.icon_ktvwwifi_connect);	
			}else if(MyApplication.deviceType == 3){
				deviceIcon = getResources().getDrawable(R.drawable.touch_icon_model_active);
			}else if(MyApplication.deviceType == 1){
                deviceIcon = getResources().getDrawable(R.drawable.icon_model_km1_connect);
            }
			else if(MyApplication.deviceType == 4){
				deviceIcon = getResources().getDrawable(R.drawable.icon_model_km2_connect);
			}
			else if(MyApplication.deviceType == 10){
				deviceIcon = getResources().getDrawable(R.drawable.icon_kb_oem_active);
			}
			else if(MyApplication.deviceType == 11){
				deviceIcon = getResources().getDrawable(R.drawable.icon_km1wifi_active);
			}
			else if(MyApplication.deviceType == 12){
				deviceIcon = getResources().getDrawable(R.drawable.icon_kb39c_active);
			}
			else if(MyApplication.deviceType == 7){
				deviceIcon = getResources().getDrawable(R.drawable.daumay_kb_active);
			}
			else if(MyApplication.deviceType == 6){
				deviceIcon = getResources().getDrawable(R.drawable.daumay_9108);
				if(MyApplication.isCloudBox){
					deviceIcon = getResources().getDrawable(R.drawable.cloudbox_active);
				}
				if(MyApplication.isSb801){
					deviceIcon = getResources().getDrawable(R.drawable.sb801_active);					
				}
				if(MyApplication.isKm4){
					deviceIcon = getResources().getDrawable(R.drawable.km4_active);					
				}				
				// For type 6 the model icon is drawn here first. The field is then switched to a
				// wifi image, which the shared draw below paints over it in the same rectangle.
				deviceIcon.setBounds(deviceRect);
				deviceIcon.draw(canvas);
				
				deviceIcon = getResources().getDrawable(R.drawable.wifi_9108_4);	
				
			}
			else if(MyApplication.deviceType == 5){
				deviceIcon = getResources().getDrawable(R.drawable.daumay_tbt);			
				deviceIcon.setBounds(deviceRect);
				deviceIcon.draw(canvas);
				
				deviceIcon = getResources().getDrawable(R.drawable.ktvwifi_4);				
			}
			//draw icon
			deviceIcon.setBounds(deviceRect);
			deviceIcon.draw(canvas);
			
			//Draw Top and Bottom line
			paint.setShader(cyanGradient);
			paint.setStrokeWidth(strokeWidth);
			// The lines sit half the stroke width in from each edge, so the full stroke stays
			// inside the view.
			canvas.drawLine(0, lineTopY, viewWidth, lineTopY, paint);
			canvas.drawLine(0, lineBottomY, viewWidth, lineBottomY, paint);
			// The shader is cleared so later use of this paint is not tinted by the gradient.
			paint.setShader(null);
			
			//Draw Title
			textPaint.setStyle(Paint.Style.FILL);
			textPaint.setTextSize(titleSize);
			textPaint.setColor(titleColor);
			// The title is centred on titleX by shifting it left by half its measured width.
			float titleLeft = (float) (titleX - 0.5 * textPaint.measureText(title));
			canvas.drawText(title, titleLeft, titleY, textPaint);
			
			//Draw Device name
			textPaint.setStyle(Paint.Style.FILL);
			textPaint.setTextSize(nameSize);
			textPaint.setColor(nameColor);
			// Centres the name under the device icon. With deviceRect running from 843 to 907 the
			// centre is 875, minus half the text width.
			float nameWidth = (deviceRect.left + deviceRect.right) / 2 - textPaint.measureText(deviceName) / 2;
			nameX = nameWidth;
			canvas.drawText(deviceName, nameX, nameY, textPaint);
		}
		
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		
		viewWidth = w;
		viewHeight = h;
		
		//Update strokeWidth
		strokeWidth = (float) (0.05 * h);
		// For h = 100 this gives strokeWidth 5, lineTopY 2.5 and lineBottomY (int)97.5 = 97.
		lineTopY = (float) (strokeWidth * 0.5);
		lineBottomY = (int) (viewHeight - strokeWidth / 2);
		
		//Create cyan gradient shader
		cyanGradient = new LinearGradient(0, 0, w/2, 0, Color.TRANSPARENT, Color.CYAN, Shader.TileMode.MIRROR);
		
		//Create yellow shader
		yellowGradient = new LinearGradient(0, 0, w/2, 0, Color.WHITE, Color.argb(0xFF, 0xFF, 0xF2, 0x00), Shader.TileMode.MIRROR);
		
		//Update textSize
		titleSize = (int) (h * 0.4);
		
		// isSmallTitle is read only here, so a change takes effect at the next size change.
		if(MyApplication.isSmallTitle){
			titleSize = (int) (h * 0.3);
		}
		
		//Update title
		textPaint.setTextSize(titleSize);
		titleX = (float) (w * 0.5);
		// The baseline sits below the centre by titleSize/2.5: h = 100 and titleSize 40 give 50 +
		// 16 = 66.
		titleY = (float) (h * 0.5 + titleSize / 2.5);
		
		//Update exitRect
		int centerY = (int) (0.5 * viewHeight);
		int dy = (int) (0.5 * viewHeight);
		// For h = 100, dy = 50 and dx = 50*72/144 = 25. exitRect then spans x 10 to 60 over the
		// full height, a box half as wide as it is tall.
		int dx = (144 * dy / 144) * 72 / 144;
		exitRect.set(10, centerY - dy, 10 + dx * 2, centerY + dy);
		
		//Update deviceRect
		int deviceX = (int) (w - 1.25 * viewHeight);
		int deviceY = (int) (0.4 * viewHeight);
		int deviceDy = (int) (0.3 * viewHeight);
		// The half-width keeps a 71:65 ratio to the half-height. For h = 100 and w = 1000 the
		// centre is (875, 40), deviceDy is 30 and deviceDx is 32, giving the rect
		// (843,10)-(907,70).
		int deviceDx = 71 * deviceDy / 65;
		deviceRect.set(deviceX - deviceDx, deviceY - deviceDy, deviceX + deviceDx, deviceY + deviceDy);
		
		//Update device name
		nameSize = (int) (h * 0.2);
		// The device name baseline sits at 90% of the height, with a text size of 20% of it.
		nameY = (float) (h * 0.9);
		
		//Update fullRect
		fullRect.set(0, 0, w, h);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch(event.getAction()){
		case MotionEvent.ACTION_DOWN:
			break;
			
		case MotionEvent.ACTION_UP:
			float xUp = event.getX();
			// Only the x coordinate is tested, so a release at any height within exitRect's x
			// range triggers onBack; DOWN is ignored.
			if(exitRect != null && xUp >= exitRect.left && xUp <= exitRect.right){
				if(backListener != null){
					backListener.onBack();
				}
			}
			break;
		}
		
		// Always true, so the view keeps receiving the gesture and gets the UP.
		return true;
	}
	
	public void setNameDevice(String nameDevice){
		String info = "namedevice : "+nameDevice;
		this.deviceName = nameDevice;
		invalidate();
	}
	
	/**
	 * Set onbackclick listener
	 */
	public void setOnFlowerBackListener(FlowerBackListener listener){
		this.backListener = listener;
	}
}
