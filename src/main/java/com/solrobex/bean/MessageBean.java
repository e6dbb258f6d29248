/*
 * Holds two fixed sets of user-facing status and error texts, one in English and one in a local
 * language, plus one set of active fields that the getters read. The constructor fills the active
 * fields by copying one whole set, and setLocaleMessages or setEnglishMessages can run again later
 * to switch. The EN and Loc setters change only the source strings. Their new text reaches the
 * getters only when the matching copy method runs afterwards. setInvalidPassword and
 * setInvalidEmail write active fields directly, so the next copy method overwrites what they
 * stored.
 */
package com.solrobex.bean;

public class MessageBean {

	// messages currently in use
	private String selectExecErr;
	private String emptyWarningMessage;
	private String querySuccess;
	private String dataEnterSuccess;
	private String dataUpdateSuccess;
	private String dataDeleteSuccess;
	private String actionError;
	private String emptyQuery;
	private String invQueryType;
	private String insertUnsuccess;
	private String updateUnsuccess;
	private String deleteUnsuccess;
	private String sqlStringError;
	private String invalidPassword;
	private String invalidEmail;
	private String passwordNotEqual;
	private String passwordIsChanged;
	private String pswdCantBeEqual;
	private String exceedMaxRec;
	private String dbConnectUnsuccess;

	// messages in English
	private String selectExecErrEN = "Select query not executed!";
	private String emptyWarningMessageEN = "Please do not leave required fields blank!";
	private String querySuccessEN = "The database query is successful.";
	private String dataEnterSuccessEN = "New data entry is successful.";
	private String dataUpdateSuccessEN = "The record change is successful.";
	private String dataDeleteSuccessEN = "Data deletion is successful.";
	private String actionErrorEN = "Program error: no appropriate action!";
	private String emptyQueryEN = "ExecuteTable: selectQuery is empty!";
	private String invQueryTypeEN = "queryType not recognized!";
	private String insertUnsuccessEN = "Data insert is unsuccessful!";
	private String updateUnsuccessEN = "Data update is unsuccessful!";
	private String deleteUnsuccessEN = "Data delete is unsuccessful!";
	private String sqlStringErrorEN = "SQL string generation error!";
	private String invalidPasswordEN = "Password is not suitable!";
	private String invalidEmailEN = "E-mail address is not valid!";
	private String passwordNotEqualEN = "Password fields not equal!";
	private String passwordIsChangedEN = "Password change is successful.";
	private String pswdCantBeEqualEN = "Password can not be equl before password!";
	private String exceedMaxRecEN = "Maximum record number exceeded!";
	private String dbConnectUnsuccessEN = "Database connection is unsuccessful!";

	// messages in local language
	private String selectExecErrLoc = "Select sorgusu yürütülmedi!";
	private String emptyWarningMessageLoc = "Lütfen zorunlu alanları boş bırakmayınız!";
	private String querySuccessLoc = "Veritabanı sorgusu başarıyla yapıldı.";
	private String dataEnterSuccessLoc = "Yeni kayıt girişi başarıyla yapıldı.";
	private String dataUpdateSuccessLoc = "Kayıt değişikliği başarıyla yapıldı.";
	private String dataDeleteSuccessLoc = "Kayıt silme başarıyla yapıldı.";
	private String actionErrorLoc = "Program hatası: uygun aksiyon yok!";
	private String emptyQueryLoc = "ExecuteTable: selectQuery boş!";
	private String invQueryTypeLoc = "queryType tanınmadı!";
	private String insertUnsuccessLoc = "Veri giriş işlemi başarısız oldu!";
	private String updateUnsuccessLoc = "Veri güncelleme işlemi başarısız oldu!";
	private String deleteUnsuccessLoc = "Veri silme işlemi başarısız oldu!";
	private String sqlStringErrorLoc = "SQL cümlesi oluşturma hatası!";
	private String invalidPasswordLoc = "Şifre uygun değil!";
	private String invalidEmailLoc = "E-posta doğru e-posta adresi değil!";
	private String passwordNotEqualLoc = "Şifre tekrarı eşleşmedi!";
	private String passwordIsChangedLoc = "Şifreniz değiştirildi";
	private String pswdCantBeEqualLoc = "Şifreniz, bir önceki şifre ile aynı olamaz!";
	private String exceedMaxRecLoc = "En yüksek kayıt sayısı miktarı aşıldı!";
	private String dbConnectUnsuccessLoc = "Veri tabanı bağlantısı kurulamadı!";

	// constructor
	// localMessages = true - local language, false - English
	public MessageBean(boolean localMessages) {
		// Both branches assign all twenty active fields from source fields that field initializers
		// have already filled. A getter called right after construction therefore returns one of
		// the built-in texts, never null. Example: new MessageBean(false).getQuerySuccess()
		// returns the English query-success text.
		if (localMessages) {
			setLocaleMessages();
		} else {
			setEnglishMessages();
		}
	}

	/**
	 * Copies each Loc source into its active field, one assignment per active field. It can be
	 * called again after construction, either to switch a bean built for English or to publish Loc
	 * strings replaced through the setters. Any value stored earlier through setInvalidPassword or
	 * setInvalidEmail is replaced here.
	 */
	public void setLocaleMessages() {
		// Locale error messages
		this.selectExecErr = selectExecErrLoc;
		this.emptyWarningMessage = emptyWarningMessageLoc;
		this.querySuccess = querySuccessLoc;
		this.dataEnterSuccess = dataEnterSuccessLoc;
		this.dataUpdateSuccess = dataUpdateSuccessLoc;
		this.dataDeleteSuccess = dataDeleteSuccessLoc;
		this.actionError = actionErrorLoc;
		this.emptyQuery = emptyQueryLoc;
		this.invQueryType = invQueryTypeLoc;
		this.insertUnsuccess = insertUnsuccessLoc;
		this.updateUnsuccess = updateUnsuccessLoc;
		this.deleteUnsuccess = deleteUnsuccessLoc;
		this.sqlStringError = sqlStringErrorLoc;
		this.invalidPassword = invalidPasswordLoc;
		this.invalidEmail = invalidEmailLoc;
		this.passwordNotEqual = passwordNotEqualLoc;
		this.passwordIsChanged = passwordIsChangedLoc;
		this.pswdCantBeEqual = pswdCantBeEqualLoc;
		this.exceedMaxRec = exceedMaxRecLoc;
		this.dbConnectUnsuccess = dbConnectUnsuccessLoc;
	}

	/**
	 * Mirror of setLocaleMessages for the EN sources, covering the same twenty active fields in
	 * the same order. Calling it after a Loc setter has no effect on the Loc text. Calling it
	 * after an EN setter makes the getters return the new English string.
	 */
	public void setEnglishMessages() {
		// English error messages
		this.selectExecErr = selectExecErrEN;
		this.emptyWarningMessage = emptyWarningMessageEN;
		this.querySuccess = querySuccessEN;
		this.dataEnterSuccess = dataEnterSuccessEN;
		this.dataUpdateSuccess = dataUpdateSuccessEN;
		this.dataDeleteSuccess = dataDeleteSuccessEN;
		this.actionError = actionErrorEN;
		this.emptyQuery = emptyQueryEN;
		this.invQueryType = invQueryTypeEN;
		this.insertUnsuccess = insertUnsuccessEN;
		this.updateUnsuccess = updateUnsuccessEN;
		this.deleteUnsuccess = deleteUnsuccessEN;
		this.sqlStringError = sqlStringErrorEN;
		this.invalidPassword = invalidPasswordEN;
		this.invalidEmail = invalidEmailEN;
		this.passwordNotEqual = passwordNotEqualEN;
		this.passwordIsChanged = passwordIsChangedEN;
		this.pswdCantBeEqual = pswdCantBeEqualEN;
		this.exceedMaxRec = exceedMaxRecEN;
		this.dbConnectUnsuccess = dbConnectUnsuccessEN;
	}

	/**
	 * Returns the active text for a failed database connection. Which language it is depends on
	 * the last copy method that ran.
	 */
	public String getDbConnectUnsuccess() {
		return dbConnectUnsuccess;
	}

	/**
	 * Returns invQueryType, the same active field that getInvQueryType returns, despite the
	 * different name.
	 */
	public String getQueryType() {
		return invQueryType;
	}

	/**
	 * Changes only the Loc source. setSelectExecErrLoc further down writes the same field, so
	 * either spelling works. Example: after setselectExecErrLoc("x"), getSelectExecErr() keeps its
	 * previous text until setLocaleMessages runs and copies "x" in.
	 */
	public void setselectExecErrLoc(String selectExecErrLoc) {
		this.selectExecErrLoc = selectExecErrLoc;
	}

	/**
	 * Loc source only; it takes effect in getemptyWarningMessage after the next setLocaleMessages
	 * call.
	 */
	public void setemptyWarningMessageLoc(String emptyWarningMessageLoc) {
		this.emptyWarningMessageLoc = emptyWarningMessageLoc;
	}

	/**
	 * Writes the same field as setQuerySuccessLoc. The active text updates only through
	 * setLocaleMessages.
	 */
	public void setquerySuccessLoc(String querySuccessLoc) {
		this.querySuccessLoc = querySuccessLoc;
	}

	public void setdataEnterSuccessLoc(String dataEnterSuccessLoc) {
		this.dataEnterSuccessLoc = dataEnterSuccessLoc;
	}

	public void setdataUpdateSuccessLoc(String dataUpdateSuccessLoc) {
		this.dataUpdateSuccessLoc = dataUpdateSuccessLoc;
	}

	public void setdataDeleteSuccessLoc(String dataDeleteSuccessLoc) {
		this.dataDeleteSuccessLoc = dataDeleteSuccessLoc;
	}

	/**
	 * Writes the same field as setActionErrorLoc. The active value is not touched until
	 * setLocaleMessages copies the sources again.
	 */
	public void setactionErrorLoc(String actionErrorLoc) {
		this.actionErrorLoc = actionErrorLoc;
	}

	public void setemptyQueryLoc(String emptyQueryLoc) {
		this.emptyQueryLoc = emptyQueryLoc;
	}

	public void setinvQueryTypeLoc(String invQueryTypeLoc) {
		this.invQueryTypeLoc = invQueryTypeLoc;
	}

	// Getters
	public String getSelectExecErr() {
		return selectExecErr;
	}

	/**
	 * Reads the active empty-field warning chosen by the last copy method. Unlike its EN and Loc
	 * setters, it has no matching setter for the active field.
	 */
	public String getemptyWarningMessage() {
		return emptyWarningMessage;
	}

	public String getQuerySuccess() {
		return querySuccess;
	}

	public String getDataEnterSuccess() {
		return dataEnterSuccess;
	}

	public String getDataUpdateSuccess() {
		return dataUpdateSuccess;
	}

	public String getDataDeleteSuccess() {
		return dataDeleteSuccess;
	}

	/**
	 * Returns whichever action-error text was last copied in. Its source strings change through
	 * setActionErrorEN and setActionErrorLoc.
	 */
	public String getActionError() {
		return actionError;
	}

	public String getEmptyQuery() {
		return emptyQuery;
	}

	public String getInvalidPassword() {
		return invalidPassword;
	}

	/**
	 * Bypasses both source sets and replaces the active text immediately. The value lasts only
	 * until setLocaleMessages or setEnglishMessages runs, since both copy a source string over it.
	 */
	public void setInvalidPassword(String invalidPassword) {
		this.invalidPassword = invalidPassword;
	}

	public String getInvalidEmail() {
		return invalidEmail;
	}

	/**
	 * Like setInvalidPassword, this stores straight into the active field. The next copy method
	 * restores the EN or Loc source text.
	 */
	public void setInvalidEmail(String invalidEmail) {
		this.invalidEmail = invalidEmail;
	}

	/**
	 * Same value as getQueryType, the active text for an unrecognised query type.
	 */
	public String getInvQueryType() {
		return invQueryType;
	}

	/**
	 * English source setters such as this one leave the active fields alone. Example:
	 * setSelectExecErrEN("Failed") followed by getSelectExecErr() still returns the earlier text;
	 * after setEnglishMessages() it returns "Failed".
	 */
	public void setSelectExecErrEN(String selectExecErrEN) {
		this.selectExecErrEN = selectExecErrEN;
	}

	public void setemptyWarningMessageEN(String emptyWarningMessageEN) {
		this.emptyWarningMessageEN = emptyWarningMessageEN;
	}

	public void setQuerySuccessEN(String querySuccessEN) {
		this.querySuccessEN = querySuccessEN;
	}

	public void setDataEnterSuccessEN(String dataEnterSuccessEN) {
		this.dataEnterSuccessEN = dataEnterSuccessEN;
	}

	public void setDataUpdateSuccessEN(String dataUpdateSuccessEN) {
		this.dataUpdateSuccessEN = dataUpdateSuccessEN;
	}

	public void setDataDeleteSuccessEN(String dataDeleteSuccessEN) {
		this.dataDeleteSuccessEN = dataDeleteSuccessEN;
	}

	public void setActionErrorEN(String actionErrorEN) {
		this.actionErrorEN = actionErrorEN;
	}

	public void setEmptyQueryEN(String emptyQueryEN) {
		this.emptyQueryEN = emptyQueryEN;
	}

	public void setInvQueryTypeEN(String invQueryTypeEN) {
		this.invQueryTypeEN = invQueryTypeEN;
	}

	/**
	 * Updates only the English source. If setInvalidPassword stored an active value, that value
	 * survives until setEnglishMessages copies this source over it.
	 */
	public void setInvalidPasswordEN(String invalidPasswordEN) {
		this.invalidPasswordEN = invalidPasswordEN;
	}

	/**
	 * Duplicate entry point for the same source field as setselectExecErrLoc, and just as inert
	 * until setLocaleMessages runs.
	 */
	public void setSelectExecErrLoc(String selectExecErrLoc) {
		this.selectExecErrLoc = selectExecErrLoc;
	}

	public void setQuerySuccessLoc(String querySuccessLoc) {
		this.querySuccessLoc = querySuccessLoc;
	}

	public void setDataEnterSuccessLoc(String dataEnterSuccessLoc) {
		this.dataEnterSuccessLoc = dataEnterSuccessLoc;
	}

	public void setDataUpdateSuccessLoc(String dataUpdateSuccessLoc) {
		this.dataUpdateSuccessLoc = dataUpdateSuccessLoc;
	}

	public void setDataDeleteSuccessLoc(String dataDeleteSuccessLoc) {
		this.dataDeleteSuccessLoc = dataDeleteSuccessLoc;
	}

	public void setActionErrorLoc(String actionErrorLoc) {
		this.actionErrorLoc = actionErrorLoc;
	}

	public void setEmptyQueryLoc(String emptyQueryLoc) {
		this.emptyQueryLoc = emptyQueryLoc;
	}

	public void setInvQueryTypeLoc(String invQueryTypeLoc) {
		this.invQueryTypeLoc = invQueryTypeLoc;
	}

	public void setInvalidPasswordLoc(String invalidPasswordLoc) {
		this.invalidPasswordLoc = invalidPasswordLoc;
	}

	/**
	 * Loc source for the invalid e-mail text. It is published by setLocaleMessages, which also
	 * discards any setInvalidEmail value.
	 */
	public void setInvalidEmailLoc(String invalidEmailLoc) {
		this.invalidEmailLoc = invalidEmailLoc;
	}

	/**
	 * Returns the active insert-failure text, English or local depending on the last copy method.
	 */
	public String getInsertUnsuccess() {
		return insertUnsuccess;
	}

	public String getUpdateUnsuccess() {
		return updateUnsuccess;
	}

	/**
	 * Like the other EN setters, it takes effect for getInsertUnsuccess only after
	 * setEnglishMessages.
	 */
	public void setInsertUnsuccessEN(String insertUnsuccessEN) {
		this.insertUnsuccessEN = insertUnsuccessEN;
	}

	public void setUpdateUnsuccessEN(String updateUnsuccessEN) {
		this.updateUnsuccessEN = updateUnsuccessEN;
	}

	public void setInsertUnsuccessLoc(String insertUnsuccessLoc) {
		this.insertUnsuccessLoc = insertUnsuccessLoc;
	}

	public void setUpdateUnsuccessLoc(String updateUnsuccessLoc) {
		this.updateUnsuccessLoc = updateUnsuccessLoc;
	}

	/**
	 * Returns the active delete-failure text. Its sources change through setDeleteUnsuccessEN and
	 * setDeleteUnsuccessLoc.
	 */
	public String getDeleteUnsuccess() {
		return deleteUnsuccess;
	}

	public void setDeleteUnsuccessEN(String deleteUnsuccessEN) {
		this.deleteUnsuccessEN = deleteUnsuccessEN;
	}

	public void setDeleteUnsuccessLoc(String deleteUnsuccessLoc) {
		this.deleteUnsuccessLoc = deleteUnsuccessLoc;
	}

	/**
	 * Returns the active text for a failure while building an SQL string.
	 */
	public String getSqlStringError() {
		return sqlStringError;
	}

	public void setSqlStringErrorEN(String sqlStringErrorEN) {
		this.sqlStringErrorEN = sqlStringErrorEN;
	}

	public void setSqlStringErrorLoc(String sqlStringErrorLoc) {
		this.sqlStringErrorLoc = sqlStringErrorLoc;
	}

	/**
	 * Returns the active text for two password entries that do not match.
	 */
	public String getPasswordNotEqual() {
		return passwordNotEqual;
	}

	public void setPasswordNotEqualEN(String passwordNotEqualEN) {
		this.passwordNotEqualEN = passwordNotEqualEN;
	}

	public void setPasswordNotEqualLoc(String passwordNotEqualLoc) {
		this.passwordNotEqualLoc = passwordNotEqualLoc;
	}

	public String getPasswordIsChanged() {
		return passwordIsChanged;
	}

	public void setPasswordIsChangedEN(String passwordIsChangedEN) {
		this.passwordIsChangedEN = passwordIsChangedEN;
	}

	public void setPasswordIsChangedLoc(String passwordIsChangedLoc) {
		this.passwordIsChangedLoc = passwordIsChangedLoc;
	}

	/**
	 * Returns the active text for a new password that matches the previous one.
	 */
	public String getPswdCantBeEqual() {
		return pswdCantBeEqual;
	}

	public void setPswdCantBeEqualEN(String pswdCantBeEqualEN) {
		this.pswdCantBeEqualEN = pswdCantBeEqualEN;
	}

	public void setPswdCantBeEqualLoc(String pswdCantBeEqualLoc) {
		this.pswdCantBeEqualLoc = pswdCantBeEqualLoc;
	}

	/**
	 * Returns the active text for a record count over the maximum. Its sources are set by the two
	 * setters below and published by the copy methods.
	 */
	public String getExceedMaxRec() {
		return exceedMaxRec;
	}

	public void setExceedMaxRecEN(String exceedMaxRecEN) {
		this.exceedMaxRecEN = exceedMaxRecEN;
	}

	/**
	 * Last Loc source setter. As with the others, it needs setLocaleMessages afterwards to change
	 * what getExceedMaxRec returns.
	 */
	public void setExceedMaxRecLoc(String exceedMaxRecLoc) {
		this.exceedMaxRecLoc = exceedMaxRecLoc;
	}

}
