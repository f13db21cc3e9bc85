/*
 * Holds the key names of localised messages and looks up their text. Each constant is a key, not
 * the message text itself. loadString fetches a key's text from a named bundle and puts an
 * optional caller message before it. Lookup failures never throw; only that prefix is returned.
 */
package com.torrerio.ui;

import java.util.ResourceBundle;

public class InternalMappingResource {
	/**
	 * The default base name to pass as baseBundleName; ResourceBundle resolves it to a
	 * locale-specific bundle on the classpath.
	 */
	public static final String BundleName = "ui_mapping_resources";

	public static final String GlobalIndexOutOfBounds = "Global_IndexOutOfBounds";
	//下标越界

	public static final String GlobalEnumValueIsError = "Global_EnumValueIsError";
	// 枚举值不存在

	public static final String GlobalArgumentNull = "Global_ArgumentNull";

	public static final String GlobalPathIsNotValid = "Global_PathIsNotValid";
	// 参数传入的路径不存在或非法

	public static final String GlobalEnumInvalidDerivedClass = "Global_EnumInvalidDerivedClass";
	// 非法的枚举继承类型

	public static final String HandleDisposableCantCreate = "Handle_DisposableCantCreate";
	// 对于未设置Disposable的对象，不可通过此方式创建

	public static final String HandleOriginalObjectHasNotBeenDisposed = "Handle_OriginalObjectHasNotBeenDisposed";
	// 非法的CPP原始对象

	public static final String HandleUndisposableObject = "Handle_UndisposableObject";
	// 非法的CPP原始对象

	public static final String HandleObjectHasBeenDisposed = "Handle_ObjectHasBeenDisposed";
	// 该对象已释放

	public static final String HandleCantSetIsDisposable = "Handle_CantSetIsDisposable";
	// IsDisposable只允许设置一次

	public static final String MapControlInvalidMarginPanPercentValue = "MapControl_TheArgumentOfMarginPanPercentValueIsInvalid";
	// 非法的移动地图时边缘灵敏度的值

	public static final String MapControlLockedViewBoundsWidthShouldBePositive = "MapControl_LockedViewBoundsWidthShouldBePositive";

	public static final String MapControlLockedViewBoundsHeightShouldBePositive = "MapControl_LockedViewBoundsHeightShouldBePositive";
	// LockedViewBoundsHeigth的值应该大于零
	public static final String GlobalArgumentObjectHasBeenDisposed = "Global_ArgumentObjectHasBeenDisposed";
	// 参数的CPP对象已释放

	public static final String GlobalOwnerHasBeenDisposed = "Global_OwnerHasBeenDisposed";
	// 该对象的拥有者已释放

	public static final String GlobalInvalidConstructorArgument = "Global_InvalidConstructorArgument";
	// 构造函数非法的实参类型

	public static final String LabeMatrixImageCelllWidthShouldBePositive = "LabeMatrixImageCell_WidthShouldBePositive";
	// 中间缓存图片宽度应为正数

	public static final String LabeMatrixImageCelllHeightShouldBePositive = "LabeMatrixImageCell_HeightShouldBePositive";
	// 中间缓存图片高度应为正数

	public static final String VectorlizationSettingSmoothnessShouldBePositive = "VectorlizationSetting_SmoothnessShouldBePositive";
	// 光滑度应为正数

	public static final String VectorlizationSettingFilterShouldBePositive = "VectorlizationSetting_FilterShouldBePositive";
	// 过滤度应为正数

	public static final String VectorlizationSettingUnsupportLayer = "VectorlizationSetting_UnsupportLayer";
	// 不支持当前图层
	public static final String MapControlNotContainLayer = "MapControl_NotContainLayer";
	// 不包含此图层
	public static final String GlobalArgumentShouldMoreThanZero = "Global_ArgumentShouldMoreThanZero";
	// 参数值应该大于0

	private InternalMappingResource() {

	}

	/**
	 * Joins a caller message with the bundle text for key. For example, message " Bad index " with
	 * key Global_IndexOutOfBounds gives "Bad index", then a newline, then that key's text.
	 */
	public static String loadString(String message, String key, String baseBundleName) {

		String preMsg = "";
		// A null or blank message adds no prefix, so the result never starts with a stray newline.
		if (message == null || message.trim().equals("")) {
		} else {
			preMsg = message.trim() + "\n";
		}

		// A missing bundle or key makes getBundle or getString throw. The catch then returns only
		// the prefix, so with no message the result is empty.
		try {
			ResourceBundle bundle = ResourceBundle.getBundle(baseBundleName);
			return preMsg + bundle.getString(key);
		} catch (Exception ex) {
			return preMsg;
		}
	}
}
