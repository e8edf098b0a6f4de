/*
 * Wraps each server action as a keyed request to the backend and routes the reply through a
 * session check before the caller sees it. Most public methods follow one path: create a DBClass,
 * open it, bind a "key" field naming the action plus identity and action fields, then pass execute
 * a JSONCallback that reads the reply. The constructor loads the logged-in User from UserPref
 * once, and that object is shared by every method that reads user fields. Two reply checks are in
 * use: the earlier methods test logoff, active and registered flags, the later ones a single
 * authenticate flag. When a check fails, logoutDevice runs instead of the caller's callback,
 * clearing the stored user and opening LoginActivity.
 */
package ph.edu.norsalor.astra;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;

import org.json.JSONObject;

public class ServerRequest {
	
	//User
	User user;
	//UserPref
	UserPref userPref;
	//CheckConnectivity Class
	CheckConnectivity connectivity;
	/**
	 * Snapshot taken once in the constructor; it does not follow later connectivity changes.
	 */
	boolean withInternet = false;
	
	//Context
	Context context;
	
	String error_msg = "Please check your internet connection." ;
	ProgressDialog progressDialog;
	
	/**
	 * Reads login state a single time, so a login that happens after this instance exists is not
	 * seen by it.
	 */
	public ServerRequest (Context context) {
		this.context = context;
		userPref = new UserPref(context);
		if (userPref.isUserLoggedIn()) {
			user = userPref.getLoggedInUser();
		}
		
		connectivity = new CheckConnectivity();
		withInternet = CheckConnectivity.CheckInternet(context);
	}
	
	/**
	 * Login request that binds the device's registration key and token date with the typed
	 * credentials. Unlike most methods below it reads no stored user and makes no logoff check, so
	 * it works before login; the reply, null included, is forwarded as is.
	 */
	public void fetchUser (String registrationKey, String tokenDate, String username, String password, JSONCallback callback) {
		final DBClass db = new DBClass(context);
		db.openConnection();
		db.bind("key", "USER-LOGIN");
		db.bind("TokenDate", tokenDate);
		db.bind("RegistrationKey", registrationKey);
		db.bind("Username", username);
		db.bind("Password", password);
		db.execute(new JSONCallback() {
			
			@Override
			public void done(JSONObject object) {
				// Closing before forwarding means the caller's callback runs with this request's
				// connection already released.
				db.closeConnection();
				callback.done(object);
			}
		});
	}

	/**
	 * Sends old and new password with the stored user's id, name and registration key. If logoff
	 * is true the session ends through logoutDevice and the caller's callback is not called; a
	 * null reply also skips it, as does a reply without logoff, because getBoolean then throws
	 * into the catch.
	 */
	public void changeOwnPassword (String currentPassword, String newPassword, JSONCallback callback) {
		final DBClass db = new DBClass(context);
		db.openConnection();
		db.bind("key", "CHANGE-PASSWORD");
		db.bind("UserId", String.valueOf(user.getUserId()));
		db.bind("Username", user.getUserName());
		db.bind("RegistrationKey", user.getRegistrationKey());
		db.bind("OldPassword", currentPassword);
		db.bind("NewPassword", newPassword);
		db.execute(new JSONCallback() {
			
			@Override
			public void done(JSONObject object) {
				try {
					if ( object != null ) {
						Boolean logoff = object.getBoolean("logoff");
						if ( logoff ) {
							logoutDevice();
						} else {
							callback.done(object);
						}
					}
				} catch(Exception e) {
					e.printStackTrace();
				}
				// Outside the try, so the connection closes whether parsing succeeded or threw.
				db.closeConnection();
			}
		});
	}
	
	/**
	 * Differs from changeOwnPassword only in its key and in sending no OldPassword; reply handling
	 * is identical.
	 */
	public void changeOwnPasswordRequired (String newPassword, JSONCallback callback) {
		final DBClass db = new DBClass(context);
		db.openConnection();
		db.bind("key", "CHANGE-PASSWORD-REQUIRED");
		db.bind("UserId", String.valueOf(user.getUserId()));
		db.bind("Username", user.getUserName());
		db.bind("RegistrationKey", user.getRegistrationKey());
		db.bind("NewPassword", newPassword);
		db.execute(new JSONCallback() {
			
			@Override
			public void done(JSONObject object) {
				try {
					if ( object != null ) {
						Boolean logoff = object.getBoolean("logoff");
						if ( logoff ) {
							logoutDevice();
						} else {
							callback.done(object);
						}
					}
				} catch(Exception e) {
					e.printStackTrace();
				}
				db.closeConnection();
			}
		});
	}
	
	/**
	 * Binds Username and Password as empty strings and reads no stored user, so it can run before
	 * any login. The reply, null or not, goes straight to the caller with no flag check.
	 */
	public void validateAccessCode (String accessCode, String idNumber ,JSONCallback callback) {
		final DBClass db = new DBClass(context);
		db.openConnection();
		db.bind("key", "VALIDATE-ACCESS-CODE");
		db.bind("Username", "");
		db.bind("Password", "");
		db.bind("AccessCode", accessCode);
		db.bind("IdNumber", idNumber);
		db.execute(new JSONCallback() {
			
			@Override
			public void done(JSONObject object) {
				try {
					callback.done(object);
					// Runs after the caller's callback returns; if that callback throws, control
					// jumps to the catch before this line.
					db.closeConnection();
				} catch(Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	/**
	 * Same empty-credential, pass-through handling as validateAccessCode, adding email address and
	 * names to the access code and id number.
	 */
	public void registerUser (String accessCode, String idNumber, String emailAddress, String lastName, String firstName, JSONCallback callback) {
		final DBClass db = new DBClass(context);
		db.openConnection();
		db.bind("key", "REGISTER-USER");
		db.bind("Username", "");
		db.bind("Password", "");
		db.bind("AccessCode", accessCode);
		db.bind("IdNumber", idNumber);
		db.bind("EmailAddress", emailAddress);
		db.bind("LastName", lastName);
		db.bind("FirstName", firstName);
		db.execute(new JSONCallback() {
			
			@Override
			public void done(JSONObject object) {
				try {
					callback.done(object);
					db.closeConnection();
				} catch(Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	/**
	 * Sends only the email address with empty credentials; the reply is forwarded unchanged for
	 * the caller to read.
	 */
	public void requestPasswordCode (String emailAddress, JSONCallback callback) {
		final DBClass db = new DBClass(context);
		db.openConnection();
		db.bind("key", "REQUEST-PASSWORD-CODE");
		db.bind("Username", "");
		db.bind("Password", "");
		db.bind("EmailAddress", emailAddress);
		db.execute(new JSONCallback() {
			
			@Override
			public void done(JSONObject object) {
				try {
					callback.done(object);
					db.closeConnection();
				} catch(Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Takes the user id as an argument instead of from the stored user, so it works without a
	 * logged-in session; userId 57 is sent as the string "57".
	 */
	public void resetPassword (int userId, String passwordCode, String newPassword, JSONCallback callback) {
		final DBClass db = new DBClass(context);
		db.openConnection();
		db.bind("key", "RESET-PASSWORD");
		db.bind("Username", "");
		db.bind("Password", "");
		db.bind("UserId", String.valueOf(userId));
		db.bind("ResetPasswordCode", passwordCode);
		db.bind("NewPassword", newPassword);
		db.execute(new JSONCallback() {
			
			@Override
			public void done(JSONObject object) {
				try {
					callback.done(object);
					db.closeConnection();
				} catch(Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	
    /**
     * Uses the three-flag session check shared with the methods through getStudentGrades and
     * getNotificationsByUserId. All three of logoff, active and registered must be present as
     * booleans, or getBoolean throws and the catch swallows the reply.
     */
    public void initializeUser (JSONCallback callback)  {
    	final DBClass dbc = new DBClass(context);
    	dbc.openConnection();
    	dbc.bind("key", "INITIALIZE-USER");
    	dbc.bind("UserId", String.valueOf(user.getUserId()));
    	dbc.bind("Username", user.getUserName());
    	dbc.bind("RegistrationKey", user.getRegistrationKey());
		dbc.execute(new JSONCallback() {
			
			@Override
			public void done(JSONObject object) {
				try {
					if ( object != null ) {
						boolean logoff = object.getBoolean("logoff");
						boolean is_active = object.getBoolean("active");
						boolean is_registered = object.getBoolean("registered");
						// Any one failing flag logs out: logoff false, active true, registered
						// false gives false || false || true, so logoutDevice runs and the
						// caller's callback does not.
						if( logoff || !is_active || !is_registered ) {
							logoutDevice();
						} else {
							callback.done(object);
						}
					}
				} catch(Exception e) {
					try {
						e.printStackTrace();
					} catch(Exception e1) {
						e1.printStackTrace();
					}
				}
			}
		});
    }
    
	/**
	 * Sends another access code and id number together with the stored user's identity; the reply
	 * passes the same three-flag check as initializeUser.
	 */
	public void addAccessCode (String accessCode, String idNumber, JSONCallback callback) {
		final DBClass dbc = new DBClass(context);
		dbc.openConnection();
		dbc.bind("key", "ADD-ACCESS-CODE");
		dbc.bind("UserId", String.valueOf(user.getUserId()));
		dbc.bind("Username", user.getUserName());
		dbc.bind("AccessCode", accessCode);
		dbc.bind("IdNumber", idNumber);
		dbc.bind("RegistrationKey", user.getRegistrationKey());
		dbc.execute(new JSONCallback() {
			
			@Override
			public void done(JSONObject object) {
				try {
					if (object != null) {
						boolean logoff = object.getBoolean("logoff");
						boolean is_active = object.getBoolean("active");
						boolean is_registered = object.getBoolean("registered");
						if( logoff || !is_active || !is_registered ) {
							logoutDevice();
						} else {
							callback.done(object);
						}
					}
				} catch (Exception e) {
					try {
						e.printStackTrace();
					} catch(Exception e1) {
						e1.printStackTrace();
					}
				}
			}
		});
	}
	
	/**
	 * Binds only the stored user's id, name and registration key; no student selector is sent.
	 */
	public void getStudentByRegistrationKey(JSONCallback callback) {
		final DBClass dbc = new DBClass(context);
		dbc.openConnection();
		dbc.bind("key", "STUDENT-BY-REGISTRATION-KEY");
		dbc.bind("UserId", String.valueOf(user.getUserId()));
		dbc.bind("Username", user.getUserName());
		dbc.bind("RegistrationKey", user.getRegistrationKey());
		dbc.execute(new JSONCallback() {
			

			@Override
			public void done(JSONObject object) {
				try {
					if (object != null) {
						boolean logoff = object.getBoolean("logoff");
						boolean is_active = object.getBoolean("active");
						boolean is_registered = object.getBoolean("registered");
						if( logoff || !is_active || !is_registered ) {
							logoutDevice();
						} else {
							callback.done(object);
						}
					}
				} catch (Exception e) {
					try {
						e.printStackTrace();
					} catch(Exception e1) {
						e1.printStackTrace();
					}
				}
			}
			
		});
	}
	
	/**
	 * Same identity-only request and three-flag check as getStudentByRegistrationKey, under its
	 * own key.
	 */
	public void getAcademicSchoolYear(JSONCallback callback) {
		final DBClass dbc = new DBClass(context);
		dbc.openConnection();
		dbc.bind("key", "GET-ACADEMIC-SCHOOL-YEARS");
		dbc.bind("UserId", String.valueOf(user.getUserId()));
		dbc.bind("Username", user.getUserName());
		dbc.bind("RegistrationKey", user.getRegistrationKey());
		dbc.execute(new JSONCallback() {
			

			@Override
			public void done(JSONObject object) {
				try {
					if (object != null) {
						boolean logoff = object.getBoolean("logoff");
						boolean is_active = object.getBoolean("active");
						boolean is_registered = object.getBoolean("registered");
						if( logoff || !is_active || !is_registered ) {
							logoutDevice();
						} else {
							callback.done(object);
						}
					}
				} catch (Exception e) {
					try {
						e.printStackTrace();
					} catch(Exception e1) {
						e1.printStackTrace();
					}
				}
			}
			
		});
	}
	
	/**
	 * studentId goes out as a decimal string, for example 1024 becomes "1024"; the server must
	 * recognise the action name with its V2 suffix exactly as bound.
	 */
	public void getEnrollmentBalance(int studentId, JSONCallback callback) {
		final DBClass dbc = new DBClass(context);
		dbc.openConnection();
		dbc.bind("key", "ENROLLMENT-BALANCE-V2");
		dbc.bind("UserId", String.valueOf(user.getUserId()));
		dbc.bind("Username", user.getUserName());
		dbc.bind("RegistrationKey", user.getRegistrationKey());
		dbc.bind("StudentId", String.valueOf(studentId));
		dbc.execute(new JSONCallback() {
			
			@Override
			public void done(JSONObject object) {
				try {
					if (object != null) {
						boolean logoff = object.getBoolean("logoff");
						boolean is_active = object.getBoolean("active");
						boolean is_registered = object.getBoolean("registered");
						if( logoff || !is_active || !is_registered ) {
							logoutDevice();
						} else {
							callback.done(object);
						}
					}
				} catch (Exception e) {
					try {
						e.printStackTrace();
					} catch(Exception e1) {
						e1.printStackTrace();
					}
				}
			}
		});
	}
	
	
	/**
	 * Same shape as getEnrollmentBalance: identity plus StudentId, answered through the three-flag
	 * check.
	 */
	public void getPaymentMade(int studentId, JSONCallback callback) {
		final DBClass dbc = new DBClass(context);
		dbc.openConnection();
		dbc.bind("key", "PAYMENT-MADE");
		dbc.bind("UserId", String.valueOf(user.getUserId()));
		dbc.bind("Username", user.getUserName());
		dbc.bind("RegistrationKey", user.getRegistrationKey());
		dbc.bind("StudentId", String.valueOf(studentId));
		dbc.execute(new JSONCallback() {
			
			@Override
			public void done(JSONObject object) {
				try {
					if (object != null) {
						boolean logoff = object.getBoolean("logoff");
						boolean is_active = object.getBoolean("active");
						boolean is_registered = object.getBoolean("registered");
						if( logoff || !is_active || !is_registered ) {
							logoutDevice();
						} else {
							callback.done(object);
						}
					}
				} catch (Exception e) {
					try {
						e.printStackTrace();
					} catch(Exception e1) {
						e1.printStackTrace();
					}
				}
			}
			
		});
	}
	
	/**
	 * schoolYear and semester are bound exactly as passed, with no checking here, so the caller
	 * must supply the form the server expects.
	 */
	public void getStudentGrades(int studentId, String schoolYear, String semester, JSONCallback callback) {
		final DBClass dbc = new DBClass(context);
		dbc.openConnection();
		dbc.bind("key", "GET-STUDENT-GRADE");
		dbc.bind("UserId", String.valueOf(user.getUserId()));
		dbc.bind("Username", user.getUserName());
		dbc.bind("RegistrationKey", user.getRegistrationKey());
		dbc.bind("StudentId", String.valueOf(studentId));
		dbc.bind("SchoolYear", schoolYear);
		dbc.bind("Semester", semester);
		dbc.execute(new JSONCallback() {
			
			@Override
			public void done(JSONObject object) {
				try {
					if (object != null) {
						boolean logoff = object.getBoolean("logoff");
						boolean is_active = object.getBoolean("active");
						boolean is_registered = object.getBoolean("registered");
						if( logoff || !is_active || !is_registered ) {
							logoutDevice();
						} else {
							callback.done(object);
						}
					}
				} catch (Exception e) {
					try {
						e.printStackTrace();
					} catch(Exception e1) {
						e1.printStackTrace();
					}
				}
			}
			
		});
	}
	
	/**
	 * Reports the logout to the server, then clears local state in the reply handler whatever the
	 * reply holds, null included. It builds the request from the stored user, so it needs the user
	 * loaded at construction; every failed session check in this class ends here.
	 */
	public void logoutDevice() {
		final DBClass db = new DBClass(context);
		db.openConnection();
		db.bind("key", "LOGOUT-DEVICE");
		db.bind("UserId", String.valueOf(user.getUserId()));
		db.bind("Username", user.getUserName());
		db.bind("RegistrationKey", user.getRegistrationKey());
		db.execute(new JSONCallback() {
			
			@Override
			public void done(JSONObject object) {
				try {
					// Clearing the stored user before starting LoginActivity ensures the new
					// screen finds no logged-in user in UserPref.
					userPref.clearUser();
					userPref.setUserLoggedIn(false);
					
					// FLAG_ACTIVITY_NEW_TASK is required to start an activity from the application
					// context, and CLEAR_TASK with it drops the existing back stack so Back cannot
					// return to signed-in screens.
					final Intent intent = new Intent(context.getApplicationContext(), LoginActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
					context.getApplicationContext().startActivity(intent);
					db.closeConnection();
				} catch(Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	/**
	 * Uses the three-flag check but, unlike the earlier three-flag methods, closes the connection
	 * after the try; start is sent as text, so 20 becomes "20".
	 */
	public void getNotificationsByUserId (int start, JSONCallback callback) {
		final DBClass db = new DBClass(context);
		db.openConnection();
		db.bind("key", "GET-USER-NOTIFICATIONS");
		db.bind("UserId", String.valueOf(user.getUserId()));
		db.bind("Username", user.getUserName());
		db.bind("RegistrationKey", user.getRegistrationKey());
		db.bind("Start", String.valueOf(start));
		db.execute(new JSONCallback() {
				
				@Override
				public void done(JSONObject object) {
					try {
						if ( object != null ) {
							boolean logoff = object.getBoolean("logoff");
							boolean is_active = object.getBoolean("active");
							boolean is_registered = object.getBoolean("registered");
							if( logoff || !is_active || !is_registered ) {
								logoutDevice();
							} else {
								callback.done(object);
							}
						}
					} catch(Exception e) {
						e.printStackTrace();
					}
					db.closeConnection();
				}
			});
		}
	
	/**
	 * Switches to the second protocol: lower-case field names, the stored password in place of the
	 * registration key, and one authenticate flag. Field names differ in case from the earlier
	 * methods ("username" against "Username"), so each group must keep its own spelling.
	 */
	public void getAnnouncementsByUserId (int start, JSONCallback callback) {
		final DBClass db = new DBClass(context);
		db.openConnection();
		db.bind("key", "GET-ANNOUNCEMENT");
		db.bind("username", user.getUserName());
		db.bind("password", user.getPassword());
		db.bind("userid", String.valueOf(user.getUserId()));
		db.bind("start", String.valueOf(start));
		db.execute(new JSONCallback() {
				
				@Override
				public void done(JSONObject object) {
					try {
						if ( object != null ) {
							// A reply missing authenticate throws here, so the catch swallows it
							// and the caller's callback is skipped.
							boolean authenticate = object.getBoolean("authenticate");
							if( !authenticate ) {
								logoutDevice();
							} else {
								callback.done(object);
							}
						}
					} catch(Exception e) {
						e.printStackTrace();
					}
					db.closeConnection();
				}
			});
		}
	
	/**
	 * Takes no callback; the reply only matters when authenticate is false, which logs out.
	 */
	public void updateAnnouncementStatus () {
		final DBClass db = new DBClass(context);
		db.openConnection();
		db.bind("key", "UPDATE-ANNOUNCEMENT-STATUS");
		db.bind("userid", String.valueOf(user.getUserId()));
		db.bind("username", user.getUserName());
		db.bind("password", user.getPassword());
		db.execute(new JSONCallback() {
				
				@Override
				public void done(JSONObject object) {
					try {
						if ( object != null ) {
							boolean authenticate = object.getBoolean("authenticate");
							if( !authenticate ) {
								logoutDevice();
							}
						}
					} catch(Exception e) {
						e.printStackTrace();
					}
					db.closeConnection();
				}
			});
		}
	
	/**
	 * Identifies the notification by id with the stored username and password, without a user id
	 * field.
	 */
	public void getNotificationById (int notificationId, JSONCallback callback) {
		final DBClass db = new DBClass(context);
		db.openConnection();
		db.bind("key", "GET-USER-NOTIFICATION-BY-ID");
		db.bind("username", user.getUserName());
		db.bind("password", user.getPassword());
		db.bind("notificationid", String.valueOf(notificationId));
		db.execute(new JSONCallback() {
				
				@Override
				public void done(JSONObject object) {
					try {
						if ( object != null ) {
							boolean authenticate = object.getBoolean("authenticate");
							if( !authenticate ) {
								logoutDevice();
							} else {
								callback.done(object);
							}
						}
					} catch(Exception e) {
						e.printStackTrace();
					}
					db.closeConnection();
				}
			});
		}

	public void SystemLogout () {
	}
	
	/**
	 * empno is the stored id number passed through String.valueOf, so the bound text is the same
	 * whatever type getIdNumber returns.
	 */
	public void getLeaveCredits (final JSONCallback callback) {
		final DBClass db = new DBClass(context);
		db.openConnection();
		db.bind("key", "GET-USER-LEAVECREDITS");
		db.bind("username", user.getUserName());
		db.bind("password", user.getPassword());
		db.bind("empno", String.valueOf(user.getIdNumber()));
		db.execute(new JSONCallback() {
				
				@Override
				public void done(JSONObject object) {
					try {
						if ( object != null ) {
							boolean authenticate = object.getBoolean("authenticate");
							if( !authenticate ) {
								logoutDevice();
							} else {
								callback.done(object);
							}
						}
					} catch(Exception e) {
						e.printStackTrace();
					}
					db.closeConnection();
				}
			});
		}

	/**
	 * Binds both the employee id and the id number, with leavecode sent as leavetype and remarks
	 * as reason.
	 */
	public void createLeave (String leavecode, String remarks, final JSONCallback callback) {
		final DBClass db = new DBClass(context);
		db.openConnection();
		db.bind("key", "CREATE-LEAVE");
		db.bind("username", user.getUserName());
		db.bind("password", user.getPassword());
		db.bind("empid", String.valueOf(user.getEmployeeId()));
		db.bind("empno", String.valueOf(user.getIdNumber()));
		db.bind("leavetype", leavecode);
		db.bind("reason", remarks);
		db.execute(new JSONCallback() {
				
				@Override
				public void done(JSONObject object) {
					try {
						if ( object != null ) {
							boolean authenticate = object.getBoolean("authenticate");
							if( !authenticate ) {
								logoutDevice();
							} else {
								callback.done(object);
							}
						}
					} catch(Exception e) {
						e.printStackTrace();
					}
					db.closeConnection();
				}
			});
		}

	/**
	 * leaveappid ties the detail to an existing leave application; date and time strings are bound
	 * unchanged, so their format is the caller's responsibility.
	 */
	public void createLeaveDetail (int leaveappid, String leavedate, String leavetime, final JSONCallback callback) {
		final DBClass db = new DBClass(context);
		db.openConnection();
		db.bind("key", "CREATE-LEAVE-DETAIL");
		db.bind("username", user.getUserName());
		db.bind("password", user.getPassword());
		db.bind("empno", String.valueOf(user.getIdNumber()));
		db.bind("leaveappid", String.valueOf(leaveappid));
		db.bind("leavedate", leavedate);
		db.bind("leavetime", leavetime);
		db.execute(new JSONCallback() {
				
				@Override
				public void done(JSONObject object) {
					try {
						if ( object != null ) {
							boolean authenticate = object.getBoolean("authenticate");
							if( !authenticate ) {
								logoutDevice();
							} else {
								callback.done(object);
							}
						}
					} catch(Exception e) {
						e.printStackTrace();
					}
					db.closeConnection();
				}
			});
		}

	/**
	 * Identifies the detail only by leavedetailid plus the stored credentials.
	 */
	public void removeLeaveDetail (int leavedetailid, final JSONCallback callback) {
		final DBClass db = new DBClass(context);
		db.openConnection();
		db.bind("key", "REMOVE-LEAVE-DETAIL");
		db.bind("username", user.getUserName());
		db.bind("password", user.getPassword());
		db.bind("leavedetailid", String.valueOf(leavedetailid));
		db.execute(new JSONCallback() {
				
				@Override
				public void done(JSONObject object) {
					try {
						if ( object != null ) {
							boolean authenticate = object.getBoolean("authenticate");
							if( !authenticate ) {
								logoutDevice();
							} else {
								callback.done(object);
							}
						}
					} catch(Exception e) {
						e.printStackTrace();
					}
					db.closeConnection();
				}
			});
		}

	/**
	 * Authenticates with the empinfo argument's credentials instead of the stored user's, yet a
	 * false authenticate still calls logoutDevice, which acts on the stored user.
	 */
	public void sendEmailNotification (User empinfo, int leaveapid, final JSONCallback callback) {
		final DBClass db = new DBClass(context);
		db.openConnection();
		db.bind("key", "SEND-EMAIL-LEAVE");
		db.bind("username", empinfo.getUserName());
		db.bind("password", empinfo.getPassword());
		db.bind("empno", String.valueOf(empinfo.getIdNumber()));
		db.bind("empid", String.valueOf(empinfo.getEmployeeId()));
		db.bind("leaveappid", String.valueOf(leaveapid));
		db.execute(new JSONCallback() {
				
				@Override
				public void done(JSONObject object) {
					try {
						if ( object != null ) {
							boolean authenticate = object.getBoolean("authenticate");
							if( !authenticate ) {
								logoutDevice();
							} else {
								callback.done(object);
							}
						}
					} catch(Exception e) {
						e.printStackTrace();
					}
					db.closeConnection();
				}
			});
		}
	
	/**
	 * Takes no callback and reads nothing from the reply; the handler only closes the connection.
	 */
	public void sendLeaveNotification (int leaveapid) {
		final DBClass db = new DBClass(context);
		db.openConnection();
		db.bind("key", "SEND-LEAVE-NOTIFICATION");
		db.bind("username", user.getUserName());
		db.bind("password", user.getPassword());
		db.bind("empno", String.valueOf(user.getIdNumber()));
		db.bind("empid", String.valueOf(user.getEmployeeId()));
		db.bind("leaveappid", String.valueOf(leaveapid));
		db.execute(new JSONCallback() {
				
				@Override
				public void done(JSONObject object) {
					db.closeConnection();
				}
			});
		}
	
	/**
	 * Same authenticate check as the other leave calls; start is bound as text alongside the
	 * stored id number.
	 */
	public void getPayslipByEmpno(int start, final JSONCallback callback) {
		final DBClass db = new DBClass(context);
		db.openConnection();
		db.bind("key", "GET-USER-PAYSLIP");
		db.bind("username", user.getUserName());
		db.bind("password", user.getPassword());
		db.bind("empno", String.valueOf(user.getIdNumber()));
		db.bind("start", String.valueOf(start));
		db.execute(new JSONCallback() {
				
				@Override
				public void done(JSONObject object) {
					try {
						if ( object != null ) {
							boolean authenticate = object.getBoolean("authenticate");
							if( !authenticate ) {
								logoutDevice();
							} else {
								callback.done(object);
							}
						}
					} catch(Exception e) {
						e.printStackTrace();
					}
					db.closeConnection();
				}
			});
		}
	
	/**
	 * Sends the stored identity as username, password, empno and empid, and nothing
	 * action-specific.
	 */
	public void getApplicationTips(final JSONCallback callback) {
		final DBClass db = new DBClass(context);
		db.openConnection();
		db.bind("key", "GET-APPLICATION-TIPS");
		db.bind("username", user.getUserName());
		db.bind("password", user.getPassword());
		db.bind("empno", String.valueOf(user.getIdNumber()));
		db.bind("empid", String.valueOf(user.getEmployeeId()));
		db.execute(new JSONCallback() {
				
				@Override
				public void done(JSONObject object) {
					try {
						if ( object != null ) {
							boolean authenticate = object.getBoolean("authenticate");
							if( !authenticate ) {
								logoutDevice();
							} else {
								callback.done(object);
							}
						}
					} catch(Exception e) {
						e.printStackTrace();
					}
					db.closeConnection();
				}
			});
		}
	
	/**
	 * Same identity-only request as getApplicationTips under its own key.
	 */
	public void getPendingApplications(final JSONCallback callback) {
		final DBClass db = new DBClass(context);
		db.openConnection();
		db.bind("key", "GET-PENDING-APPLICATIONS");
		db.bind("username", user.getUserName());
		db.bind("password", user.getPassword());
		db.bind("empno", String.valueOf(user.getIdNumber()));
		db.bind("empid", String.valueOf(user.getEmployeeId()));
		db.execute(new JSONCallback() {
				
				@Override
				public void done(JSONObject object) {
					try {
						if ( object != null ) {
							boolean authenticate = object.getBoolean("authenticate");
							if( !authenticate ) {
								logoutDevice();
							} else {
								callback.done(object);
							}
						}
					} catch(Exception e) {
						e.printStackTrace();
					}
					db.closeConnection();
				}
			});
		}
	
	/**
	 * Adds leaveappid to the identity fields to select one application.
	 */
	public void getLeaveApplicationDetail (int leaveappid, final JSONCallback callback) {
		final DBClass db = new DBClass(context);
		db.openConnection();
		db.bind("key", "GET-LEAVE-APPLICATION-DETAIL");
		db.bind("username", user.getUserName());
		db.bind("password", user.getPassword());
		db.bind("empno", String.valueOf(user.getIdNumber()));
		db.bind("empid", String.valueOf(user.getEmployeeId()));
		db.bind("leaveappid", String.valueOf(leaveappid));
		db.execute(new JSONCallback() {
				
				@Override
				public void done(JSONObject object) {
					try {
						if ( object != null ) {
							boolean authenticate = object.getBoolean("authenticate");
							if( !authenticate ) {
								logoutDevice();
							} else {
								callback.done(object);
							}
						}
					} catch(Exception e) {
						e.printStackTrace();
					}
					db.closeConnection();
				}
			});
		}
	
	/**
	 * Sends the same fields as getLeaveApplicationDetail, differing only in the key.
	 */
	public void deletePendingApplications(int leaveappid, final JSONCallback callback) {
		final DBClass db = new DBClass(context);
		db.openConnection();
		db.bind("key", "DELETE-PENDING-APPLICATIONS");
		db.bind("username", user.getUserName());
		db.bind("password", user.getPassword());
		db.bind("empno", String.valueOf(user.getIdNumber()));
		db.bind("empid", String.valueOf(user.getEmployeeId()));
		db.bind("leaveappid", String.valueOf(leaveappid));
		db.execute(new JSONCallback() {
				
				@Override
				public void done(JSONObject object) {
					try {
						if ( object != null ) {
							boolean authenticate = object.getBoolean("authenticate");
							if( !authenticate ) {
								logoutDevice();
							} else {
								callback.done(object);
							}
						}
					} catch(Exception e) {
						e.printStackTrace();
					}
					db.closeConnection();
				}
			});
		}

	/**
	 * Identity-only request like getPendingApplications under its own key.
	 */
	public void getApplicationsForApproval(final JSONCallback callback) {
		final DBClass db = new DBClass(context);
		db.openConnection();
		db.bind("key", "GET-APPLICATIONS-FOR-APPROVAL");
		db.bind("username", user.getUserName());
		db.bind("password", user.getPassword());
		db.bind("empno", String.valueOf(user.getIdNumber()));
		db.bind("empid", String.valueOf(user.getEmployeeId()));
		db.execute(new JSONCallback() {
				
				@Override
				public void done(JSONObject object) {
					try {
						if ( object != null ) {
							boolean authenticate = object.getBoolean("authenticate");
							if( !authenticate ) {
								logoutDevice();
							} else {
								callback.done(object);
							}
						}
					} catch(Exception e) {
						e.printStackTrace();
					}
					db.closeConnection();
				}
			});
		}
	
	/**
	 * Also sends userid, unlike most authenticate-flag methods. Both lists must be non-null, since
	 * toString is called on them before the request goes out.
	 */
	public void authenticateLeaveApplications(int leaveappid, ArrayList<Integer> approve, ArrayList<Integer> disapprove, String remarks, final JSONCallback callback) {
		final DBClass db = new DBClass(context);
		db.openConnection();
		db.bind("key", "AUTHENTICATE-APPLICATIONS");
		db.bind("userid", String.valueOf(user.getUserId()));
		db.bind("username", user.getUserName());
		db.bind("password", user.getPassword());
		db.bind("empno", String.valueOf(user.getIdNumber()));
		db.bind("empid", String.valueOf(user.getEmployeeId()));
		db.bind("leaveappid", String.valueOf(leaveappid));
		// ArrayList.toString produces bracketed, comma-space text, so approve [3, 7] and an empty
		// disapprove are sent as "[3, 7]" and "[]"; the server has to parse that form.
		db.bind("approve", approve.toString());
		db.bind("disapprove", disapprove.toString());
		db.bind("remarks", remarks);
		db.execute(new JSONCallback() {
				
				@Override
				public void done(JSONObject object) {
					try {
						if ( object != null ) {
							boolean authenticate = object.getBoolean("authenticate");
							if( !authenticate ) {
								logoutDevice();
							} else {
								callback.done(object);
							}
						}
					} catch(Exception e) {
						e.printStackTrace();
					}
					db.closeConnection();
				}
			});
		}

	/**
	 * Sends userid with the identity fields and start as text, answered through the authenticate
	 * check.
	 */
	public void getApplicationsHistory(int start, final JSONCallback callback) {
		final DBClass db = new DBClass(context);
		db.openConnection();
		db.bind("key", "GET-APPLICATIONS-HISTORY");
		db.bind("userid", String.valueOf(user.getUserId()));
		db.bind("username", user.getUserName());
		db.bind("password", user.getPassword());
		db.bind("empno", String.valueOf(user.getIdNumber()));
		db.bind("empid", String.valueOf(user.getEmployeeId()));
		db.bind("start", String.valueOf(start));
		db.execute(new JSONCallback() {
				
				@Override
				public void done(JSONObject object) {
					try {
						if ( object != null ) {
							boolean authenticate = object.getBoolean("authenticate");
							if( !authenticate ) {
								logoutDevice();
							} else {
								callback.done(object);
							}
						}
					} catch(Exception e) {
						e.printStackTrace();
					}
					db.closeConnection();
				}
			});
		}

	public void getUpcomingBirthdays(int month, final JSONCallback callback) {
		final DBClass db = new DBClass(context);
		db.openConnection();
		db.bind("key", "GET-BIRTHDAY-LIST-BY-MONTH");
		db.bind("userid", String.valueOf(user.getUserId()));
		db.bind("username", user.getUserName());
		db.bind("password", user.getPassword());
		db.bind("empno", String.valueOf(user.getIdNumber()));
		db.bind("empid", String.valueOf(user.getEmployeeId()));
		// The month travels in the field named start, so month 5 is sent as start="5".
		db.bind("start", String.valueOf(month));
		db.execute(new JSONCallback() {
				
				@Override
				public void done(JSONObject object) {
					try {
						if ( object != null ) {
							boolean authenticate = object.getBoolean("authenticate");
							if( !authenticate ) {
								logoutDevice();
							} else {
								callback.done(object);
							}
						}
					} catch(Exception e) {
						e.printStackTrace();
					}
					db.closeConnection();
				}
			});
		}
}
